// Stand-in for the app's unpublished com.tom.widgets row module: a titled group of rows.
package com.tom.widgets.row;

import java.util.ArrayList;

public class GroupDescriptor {
    public String title;
    public ArrayList<BaseRowDescriptor> rowDescriptors;

    public GroupDescriptor(String title, ArrayList<BaseRowDescriptor> rowDescriptors) {
        this.title = title;
        this.rowDescriptors = rowDescriptors;
    }
}
