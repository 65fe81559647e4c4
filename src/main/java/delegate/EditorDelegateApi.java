package delegate;

import java.util.Map;

/**
 * Permission checks for the edit screens.
 */
public interface EditorDelegateApi {

    /**
     * @param permissions each permission mapped to the string resource that says why it is needed
     * @return true when all are granted; otherwise they are asked for, with the reasons, and the
     * result is false
     */
    boolean checkPermissions(Map<String, Integer> permissions, int requestCode);
}
