package com.selbetor.walk.ui;

/**
 * Receives the dialog's type label, the chosen text and its position y.
 */
public interface SelectionListener {
    String onDataSelected(String type, String content, int y);
}
