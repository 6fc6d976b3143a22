// Stand-in for ConvenientBanner (com.bigkoo:convenientbanner): makes the holder of one banner page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
