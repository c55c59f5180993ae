/*
 * Reads the item count at position 1. When it is not zero, the parser drops the first two entries
 * and splits the rest into chunks of Item.ITEM_MAX_ELEM, each chunk becoming one Item. The number
 * of items returned comes from the chunks, not from the count.
 */
package jp.co.galvavik.m777.net.parser;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import jp.co.galvavik.m777.item.Item;

public class ItemListParser {

    public static List<Item> parse(List<String> itemParams) {
        List<Item> itemList = new ArrayList<>();

        // Integer.parseInt throws a NumberFormatException if the count is not a number after
        // trimming.
        int itemN = Integer.parseInt(itemParams.get(1).trim());
        if (itemN == 0) {
            return new ArrayList<>();
        }

        // 1アイテムあたり11要素
        List<List<String>> itemData = Lists.partition(removeTopElement(itemParams, 2), Item.ITEM_MAX_ELEM);

        for (List<String> items : itemData) {
            Item item = new Item(items);
            itemList.add(item);
        }
        return itemList;
    }

    /**
     * Copies the entries from index removeSize onward. For example, 24 entries with removeSize 2
     * give 22 entries.
     */
    private static <T> List<T> removeTopElement(List<T> data, int removeSize) {
        List<T> rest = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            if (i >= removeSize) {
                rest.add(data.get(i));
            }
        }
        return rest;
    }
}
