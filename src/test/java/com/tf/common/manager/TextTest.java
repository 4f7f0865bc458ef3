package com.tf.common.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextTest {

    @Test
    public void commandSplitDropsEmptyPieces() {
        assertArrayEquals(new String[] {"Write", "Edit", "a.doc", "b.doc"},
                TextUtil.split("Write|Edit|a.doc||b.doc|", "|"));
    }

    @Test
    public void labelLosesMnemonicMarkerButKeepsDoubledAmpersand() {
        assertEquals("Online Folder & Sync", LabelFormatter.format("Online &Folder && Sync"));
        assertEquals("End", LabelFormatter.format("End&"));
    }
}
