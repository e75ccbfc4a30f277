/*
 * Runnable that, when run, asks the owning dialog to rebuild its item list through
 * refreshItemList.
 */
package vn.me.magestrike.exchange;

final class InventoryRefreshTask implements Runnable {
    final ResearchDialog scene;
    
    InventoryRefreshTask(ResearchDialog scene) {
    	this.scene = scene;
    }

    @Override
    public final void run() {
        scene.refreshItemList();
    }
}
