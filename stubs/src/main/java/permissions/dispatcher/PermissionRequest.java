// Stand-in for PermissionsDispatcher's PermissionRequest (the library is not served here): the
// request a rationale screen goes on with or drops.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
