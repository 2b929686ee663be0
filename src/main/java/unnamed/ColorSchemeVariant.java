/*
 * Lists seven color scheme variants as plain constants with no fields.
 */
package unnamed;

@ColorGroup(ColorGroup.AccentGroup.LIBRARY_GROUP)
public enum ColorSchemeVariant {
    MONOCHROME,
    NEUTRAL,
    TONAL_SPOT,
    VIBRANT,
    EXPRESSIVE,
    FIDELITY,
    CONTENT
}
