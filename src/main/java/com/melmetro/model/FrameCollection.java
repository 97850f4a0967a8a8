package com.melmetro.model;

import java.util.List;

/**
 * A collection of frames, as the frame lists give it: its name and one size per frame.
 */
public class FrameCollection {

    private String name;
    private List<String> size;

    public String getName() {
        return name;
    }

    public List<String> getSize() {
        return size;
    }
}
