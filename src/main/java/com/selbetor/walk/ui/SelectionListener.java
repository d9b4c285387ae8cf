package com.selbetor.walk.ui;

/**
 * Receives the dialog's type label, the chosen text and its wheel index.
 */
public interface SelectionListener {
    String onDataSelected(String type, String content, int index);
}
