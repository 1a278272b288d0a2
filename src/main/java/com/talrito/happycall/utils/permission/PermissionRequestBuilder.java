package com.talrito.happycall.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions and reports each one to the Call: granted ones at once, the others
 * after the user answers the system request. The request and its result go through a small
 * fragment without a view, so the activity needs no code of its own; it must be a
 * FragmentActivity.
 */
public class PermissionRequestBuilder {

    public interface Call {
        void success(Permission permission);

        void refuse(Permission permission);

        /**
         * Denied, and the system will not ask again (never ask again ticked).
         */
        void refuseForever(Permission permission);
    }

    private static final String TAG = "PermissionRequestBuilder";
    private static final int REQUEST_CODE = 1;

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    public PermissionRequestBuilder(Activity activity) {
        this.activity = activity;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public void request(Call call) {
        List<String> ask = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                call.success(new Permission(name));
            } else {
                ask.add(name);
            }
        }
        if (ask.isEmpty() || activity.isFinishing()) {
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = ask.toArray(new String[0]);
        fragment.call = call;
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * Requests the permissions once it is added and reports the answer for each.
     */
    public static class RequestFragment extends Fragment {

        String[] permissions;
        Call call;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (call == null) {
                // Re-created by the system after its request was lost: nobody waits for it.
                removeSelf();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || call == null) {
                return;
            }
            Map<String, Integer> results = new HashMap<>();
            for (int i = 0; i < names.length && i < grantResults.length; i++) {
                results.put(names[i], grantResults[i]);
            }
            Call c = call;
            call = null;
            for (String name : permissions) {
                Integer result = results.get(name);
                Permission permission = new Permission(name);
                if (result == null) {
                    // The request was cancelled before the user answered.
                    if (ContextCompat.checkSelfPermission(requireContext(), name) == PackageManager.PERMISSION_GRANTED) {
                        c.success(permission);
                    } else {
                        c.refuse(permission);
                    }
                } else if (result == PackageManager.PERMISSION_GRANTED) {
                    c.success(permission);
                } else if (shouldShowRequestPermissionRationale(name)) {
                    c.refuse(permission);
                } else {
                    c.refuseForever(permission);
                }
            }
            removeSelf();
        }

        private void removeSelf() {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                fm.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
