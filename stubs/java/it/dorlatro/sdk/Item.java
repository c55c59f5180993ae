/*
 * Stands in for it.dorlatro.sdk.Item of the DorlaTro tracking SDK (an item reported with an event);
 * the tree only names the type.
 */
package it.dorlatro.sdk;

public class Item {
}
