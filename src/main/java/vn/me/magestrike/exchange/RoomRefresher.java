package vn.me.magestrike.exchange;

/**
 * Shows a ranking list in the shared list and lets it take touches.
 */
final class RoomRefresher implements Runnable {
	final SocialScene owner;
	final RankListAdapter list;

	RoomRefresher(SocialScene owner, RankListAdapter list) {
		this.owner = owner;
		this.list = list;
	}

	@Override
	public final void run() {
		owner.friendList.setAdapter(list);
		owner.friendList.a(true);
		owner.b((org.andengine.c.c.e) owner.friendList);
		owner.a((org.andengine.c.c.e) owner.friendList);
	}
}
