/* Stand-in for the placeholderview library (com.mindorks:placeholderview): only what the app calls. */
package com.mindorks.placeholderview.listeners;

public interface ItemRemovedListener {

    /**
     * @param count the number of cards left in the deck
     */
    void onItemRemoved(int count);
}
