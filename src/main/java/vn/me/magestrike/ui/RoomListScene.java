/*
 * Lists rooms as Ranking entries in a ScrollableItemList sized for five entries, with two tab
 * buttons and a refresh button below the list. setRooms sorts and stores the list and resets the
 * filter. rebuildList refills roomList with every room, or with only the rooms whose banned flag
 * is set when filterOn holds. Tab and refresh clicks go through RoomListClickListener and entry
 * clicks through RoomEntryClickListener, which read and change the package-private fields
 * directly. The listener set through setListener receives room selections and refresh requests.
 */
package vn.me.magestrike.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.andengine.opengl.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;

import vn.me.magestrike.R;
import vn.me.magestrike.model.Ranking;

public final class RoomListScene 
	extends BaseDialog
{
	final org.andengine.c.e.d entryClickListener = new 
		RoomEntryClickListener(this);
	private final org.andengine.c.e.d toggleListener = new
		RoomListClickListener(this);	
	
	boolean filterOn = false;
	ScrollableItemList roomList;
	ArrayList rooms = new ArrayList();
	
	RoomListListener listener;
	private TextButton friendsButton;
	private TextButton inviteButton;
	
	TextButton refreshButton; 
	
	public RoomListScene(final BaseGameActivity pActivity,
			org.andengine.c.c.b pScene, a_2 pVertexBufferObjectManager,
			org.andengine.opengl.c.c.b popupTexture, org.andengine.opengl.c.c.b borderTexture,
			org.andengine.opengl.c.c.b entryBgTexture, org.andengine.opengl.c.c.b goFriendTexture,
			org.andengine.opengl.c.c.b goFriendPressed,
			org.andengine.opengl.c.c.b goInviteTexture, org.andengine.opengl.c.c.b goInvitePressed, 
			org.andengine.opengl.c.c.b btnReloadTexture, org.andengine.opengl.c.c.b btnReloadPressed,
			org.andengine.opengl.c.c.b playTexture, org.andengine.opengl.c.c.b avatarUnknowTexture) {
		
		// playTexture and avatarUnknowTexture fill BaseDialog's retry and cancel texture slots.
		super(88, 624, 434, 
				pActivity, pScene, 
				pVertexBufferObjectManager, "",  
				popupTexture, borderTexture, 
				playTexture, avatarUnknowTexture);
				
		final org.andengine.d.d.a textColor = 
			new org.andengine.d.d.a(0.9647059f, 0.9647059f, 0.7254902f);
		
		final ItemPageFactory entryFactory = new
			RoomEntryFactory(this,entryBgTexture, playTexture, 
					avatarUnknowTexture, pScene, pVertexBufferObjectManager);
		
		// Example: d() values of 400 and 80 give an entryWidth of 482, and an e() of 60 gives an
		// entryHeight of 61.
		final float entryWidth = entryBgTexture.d() + 2
			+ playTexture.d();
		final float entryHeight = entryBgTexture.e() + 1;
		
		// The list is centred on 800 and starts 30 after titleText.h() + titleText.E(), and its
		// height is five times entryHeight.
		roomList = new ScrollableItemList(5, 
				(800 - entryWidth) * 0.5f, 
				titleText.h() + titleText.E() + 30, 
				entryWidth, 5 * entryHeight, 
				(int)entryWidth, (int)entryHeight, 
				popupTexture, 
				pActivity.h(), 
				pActivity, entryFactory);
		c(roomList);
		
		friendsButton = new TextButton(0, 0, 
				new org.andengine.opengl.c.c.f(goFriendTexture.a(), goFriendTexture, goFriendPressed), 
				pVertexBufferObjectManager, "", 30, pActivity.h());
		friendsButton.a(textColor);
		friendsButton.setLabel(
				pActivity.getString(R.string.Chi_moi_ban_be), 85, 0);
		friendsButton.a(toggleListener);
		
		inviteButton = new TextButton(0, 0, 
				new org.andengine.opengl.c.c.f(goInviteTexture.a(), goInviteTexture, goInvitePressed), 
				pVertexBufferObjectManager, "", 30, pActivity.h());
		inviteButton.a(textColor);
		inviteButton.setLabel(
				pActivity.getString(R.string.Chi_moi_ban_be), 85, 0);
		inviteButton.a(toggleListener);
		
		c(friendsButton);
		c(inviteButton);
		
		refreshButton = new TextButton(0, 0, 
			new org.andengine.opengl.c.c.f(btnReloadTexture.a(), btnReloadTexture, btnReloadPressed), 
			pVertexBufferObjectManager, 
			pActivity.getString(R.string.refresh_room), 
			10, pActivity.h());
	
		refreshButton.a(textColor);
		refreshButton.a(toggleListener);
		
		c(refreshButton);
		
		// xPos centres one tab, a gap of 5 and refreshButton on 800. inviteButton reuses
		// friendsButton's spot because updateTabs adds only one of the two at a time.
		final float xPos = (800 
				- (friendsButton.D() + 5 + refreshButton.D())) * 0.5f;
		final float yPos = 350;
		
		friendsButton.a(xPos, yPos);
		inviteButton.a(friendsButton.g(), friendsButton.h());
		
		// refreshButton follows the tab after a gap of 5, with 1 added to the second coordinate.
		refreshButton.a(
				friendsButton.g() + friendsButton.D() + 5, 
				friendsButton.h() + 1);
		
		// cancelButton gets a(false) and is never added by show; a touch outside popup hides the
		// dialog instead.
		cancelButton.a(false);
		
		setTitle(pActivity.getString(R.string.Moi_ban_vao_choi), 1.2f);
	}
	
	/**
	 * A fresh list is built on each call, so roomList is always refilled from rooms and never
	 * edited in place.
	 */
	final void rebuildList() {
		
		ArrayList list = new ArrayList();
		
		if(rooms!=null) {
			
			if(filterOn==false) {
				Iterator iter = rooms.iterator();				
				while(iter.hasNext()) {
					Ranking entry = (Ranking) iter.next();
					list.add(entry);
				}
			} else {
				Iterator iter = rooms.iterator();				
				while(iter.hasNext()) {
					Ranking entry = (Ranking) iter.next();
					if(entry.banned==true) {
						list.add(entry);						
					}
				}
			}
		}
		
		// roomList.j() and requestLayout run even when nothing qualifies, so an empty filter
		// result shows an empty list.
		roomList.j();
		if(list.size()>0) {
			Iterator iter = list.iterator();
			while(iter.hasNext()) {				
				Ranking entry = (Ranking) iter.next();
				roomList.addItem(entry);
			}
		}
		roomList.requestLayout();
	}
	
	/**
	 * Both tabs get pScene.b first; then filterOn true gives friendsButton a(true) and adds it,
	 * while false does the same for inviteButton. Nothing happens if either tab is null.
	 */
	public final void updateTabs() {
		if(friendsButton!=null&&inviteButton!=null) {
			
			parentScene.b((org.andengine.c.c.e) friendsButton);
			parentScene.b((org.andengine.c.c.e) inviteButton);
			
			if(filterOn==true) {			
				friendsButton.a(true);
				inviteButton.a(false);
				parentScene.a((org.andengine.c.c.e) friendsButton);
				
			} else {				
				friendsButton.a(false);
				inviteButton.a(true);
				parentScene.a((org.andengine.c.c.e) inviteButton);
			}
		}
	}
	
	@Override
	public final void release() {
		super.release();
		
		// Clearing listener stops later entry or refresh clicks from calling out.
		this.listener = null;
		if(roomList!=null)
			roomList.releaseCells();
	}
	
	/**
	 * The passed list itself is kept and sorted in place, so the caller sees its order change and
	 * its entries removed by later clicks. It must not be null, and its elements must be
	 * Comparable for Collections.sort.
	 */
	public final void setRooms(ArrayList rooms) {		
		this.filterOn = false;
		updateTabs();
		
		roomList.j();
		
		if(rooms.size()>0) 
			Collections.sort(rooms);
		
		this.rooms = rooms;
		
		rebuildList();
	}

	@Override
	public final synchronized void hide(org.andengine.c.c.b pScene) {		
		// The tabs and refreshButton are handled along with the dialog, while cancelButton is left
		// alone.
		c(true);
		a(false);
		pScene.b((org.andengine.c.c.e) this);
		
		if(friendsButton!=null)
			pScene.b((org.andengine.c.c.e) friendsButton);
		if(inviteButton!=null)
			pScene.b((org.andengine.c.c.e) inviteButton);
		if(refreshButton!=null)
			pScene.b((org.andengine.c.c.e) refreshButton);
	}
	
	public final void setListener(RoomListListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final boolean a(org.andengine.input.a.a_2 e, float pX, float pY) {
		
		// Touches inside roomList go to it; any other touch goes to handleDragTouch first, and
		// only when that returns false can a 3 or 1 event outside popup hide the dialog. No
		// listener is told of this dismissal.
		if(this.roomList.b(e.b(), e.c())) {
			
			roomList.a(e, pX, pY);
			
		} else if(!this.roomList.handleDragTouch(e)) {
			
			if((e.e()==3 || 
				e.e()==1)
				&& !popup.b(e.b(), e.c())) {					
				
				this.hide(parentScene);				
			}
		}
		
		return true;
	}

	@Override
	public final synchronized void show(org.andengine.c.c.b pScene) {
		c(false);
		a(true);
		pScene.b((org.andengine.c.c.e) this);
		pScene.a((org.andengine.c.c.e) this);
		// updateTabs adds whichever tab matches filterOn, and refreshButton is then handled last.
		updateTabs();
		
		if(refreshButton!=null) {
			pScene.b((org.andengine.c.c.e) refreshButton);
			pScene.a((org.andengine.c.c.e) refreshButton);	
		}
	}

}
