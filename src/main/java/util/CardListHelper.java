/*
 * Builds a Card from three strings and appends it, so the list must accept additions; a fixed-size
 * list throws.
 */
package util;

import app.cards.Card;

import java.util.List;

public final class CardListHelper
{
    /**
     * Appends a new card with the given type, text and mode to the list.
     */
    public static void addCard(String type, String text, String mode, List list)
    {
        list.add(new Card(type, text, mode));
    }
}
