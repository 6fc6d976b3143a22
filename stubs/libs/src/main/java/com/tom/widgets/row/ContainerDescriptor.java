// Stand-in for the app's unpublished com.tom.widgets row module: the groups a ContainerView shows.
package com.tom.widgets.row;

import java.util.ArrayList;

public class ContainerDescriptor {
    public ArrayList<GroupDescriptor> groupDescriptors;

    public ContainerDescriptor(ArrayList<GroupDescriptor> groupDescriptors) {
        this.groupDescriptors = groupDescriptors;
    }
}
