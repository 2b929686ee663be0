package unnamed

/** Runtime permissions the Home session needs. */
interface PermissionPort {
    fun hasMicPermission(): Boolean
}
