package base.support.permission;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the latest answer the user gave for each runtime permission.
 */
public class PermissionManager {

    private static PermissionManager instance;

    private final Map<String, Integer> results = new HashMap<>();

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Stores each permission's result (PackageManager.PERMISSION_GRANTED or _DENIED) as an
     * onRequestPermissionsResult hands them over.
     */
    public synchronized void handlePermissionResult(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i]);
        }
    }
}
