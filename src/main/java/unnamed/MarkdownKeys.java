/*
 * Defines typed metadata keys, each made once from a fixed string name, together with the kinds of
 * list item. The class is abstract and has a private constructor, so it serves only as a holder
 * for these constants.
 */
package unnamed;

/**
 * Keys for metadata attached to parsed markdown, such as heading level,
 * list item type (ordered, bullet) and list level.
 */
public abstract class MarkdownKeys {

    /**
     * Its values are the ListItemType constants declared below.
     */
    public static final MetadataKey<ListItemType> LIST_ITEM_TYPE = MetadataKey.of("list-item-type");

    public static final MetadataKey<Integer> BULLET_LIST_ITEM_LEVEL =
            MetadataKey.of("bullet-list-item-level");

    public static final MetadataKey<Integer> ORDERED_LIST_ITEM_NUMBER =
            MetadataKey.of("ordered-list-item-number");


    public static final MetadataKey<Integer> HEADING_LEVEL = MetadataKey.of("heading-level");

    public static final MetadataKey<String> LINK_DESTINATION = MetadataKey.of("link-destination");


    public static final MetadataKey<Boolean> PARAGRAPH_IS_IN_TIGHT_LIST = MetadataKey.of("paragraph-is-in-tight-list");

    public static final MetadataKey<String> CODE_BLOCK_INFO = MetadataKey.of("code-block-info");

    private MarkdownKeys() {
    }

    /**
     * Two kinds only; an item that is not BULLET is ORDERED.
     */
    public enum ListItemType {

        BULLET,

        ORDERED
    }
}
