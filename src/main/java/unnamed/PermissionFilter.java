/*
 * Two constants, EXCLUDE and INCLUDE, with no fields or behavior.
 */
package unnamed;

public enum PermissionFilter {
    EXCLUDE,
    INCLUDE
}
