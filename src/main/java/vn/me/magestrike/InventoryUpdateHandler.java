/*
 * Turns item requests into NetworkClient calls after checking them against inventoryManager's
 * items. Code 0 carries an item id in obj and calls sendCount only if an item with that id has
 * usage none. Code 1 calls sendCountC with that id when that item's usage is using. Otherwise it
 * finds the item's category and calls sendCountC with the id of an item in that category whose
 * usage is using. Other codes are ignored.
 */
package vn.me.magestrike;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

import vn.me.magestrike.callback.NetworkClient;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Usage;

final class InventoryUpdateHandler extends Handler
{

    final InventoryActivity activity;

    InventoryUpdateHandler(InventoryActivity inventoryactivity)
    {
        super();
        activity = inventoryactivity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        case 0:
            // obj must be an Integer, because the unboxing cast is not guarded.
            int equipId = ((Integer)message.obj).intValue();
            Iterator freeIterator = activity.inventoryManager.getItems().iterator();
            Item freeItem;
            // This is a first-match linear search. freeItem ends as null, and nothing is sent,
            // when no item has both this id and usage none.
            do
            {
                if(!freeIterator.hasNext())
                {
                    freeItem = null;
                    break;
                }
                freeItem = (Item)freeIterator.next();
            } while(freeItem.id != equipId || freeItem.usage != Usage.none);
            if(freeItem != null)
            {
                NetworkClient equipClient = activity.networkClient;
                NetworkClient.sendCount(equipId);
            }
            break;

        case 1:
            // For example, id 7 with usage using sends sendCountC(7) directly. Id 7 with usage
            // none in category 2 sends the id of whichever category 2 item is using.
            int unequipId = ((Integer)message.obj).intValue();
            Iterator usedIterator = activity.inventoryManager.getItems().iterator();
            Item usedItem;
            do
            {
                if(!usedIterator.hasNext())
                {
                    usedItem = null;
                    break;
                }
                usedItem = (Item)usedIterator.next();
            } while(usedItem.id != unequipId || usedItem.usage != Usage.using);
            if(usedItem != null)
            {
                NetworkClient unequipClient = activity.networkClient;
                NetworkClient.sendCountC(unequipId);
            } else
            {
                // Not worn itself: take off the item worn in the same category
                Iterator matchIterator = activity.inventoryManager.getItems().iterator();
                Item matchItem;
                // This search ignores usage; it only finds the item's category for the next
                // search.
                do
                {
                    if(!matchIterator.hasNext())
                    {
                        matchItem = null;
                        break;
                    }
                    matchItem = (Item)matchIterator.next();
                } while(matchItem.id != unequipId);
                Iterator slotIterator = activity.inventoryManager.getItems().iterator();
                Item slotItem;
                // This search takes the first item in that category whose usage is using. Its id,
                // not the requested one, is what gets sent, and if no such item exists nothing is
                // sent.
                do
                {
                    if(!slotIterator.hasNext())
                    {
                        slotItem = null;
                        break;
                    }
                    slotItem = (Item)slotIterator.next();
                } while(matchItem.category != slotItem.category || slotItem.usage != Usage.using);
                if(slotItem != null)
                {
                    NetworkClient slotClient = activity.networkClient;
                    NetworkClient.sendCountC(slotItem.id);
                }
            }
            break;
        }
    }
}
