package vn.me.magestrike.exchange;

/**
 * Shows the friend list in the shared list and lets it take touches.
 */
final class ListReloadTask implements Runnable {
	final SocialScene owner;

	ListReloadTask(SocialScene owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.friendList.setAdapter(owner.friendTask);
		owner.friendList.a(true);
		owner.b((org.andengine.c.c.e) owner.friendList);
		owner.a((org.andengine.c.c.e) owner.friendList);
	}
}
