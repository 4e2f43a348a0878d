/*
 * Holds one card's type, text and mode as fields fixed at construction; CardListHelper.addCard
 * builds these, and CardAdapterTest binds them to rows.
 */
package app.cards;

/**
 * One card of a game screen: its type ("Prawda", "Wyzwanie" or "" for a blank card), its text and
 * the mode whose colours it is shown in.
 */
public final class Card
{
    public final String type;
    public final String text;
    public final String mode;

    public Card(String type, String text, String mode)
    {
        this.type = type;
        this.text = text;
        this.mode = mode;
    }
}
