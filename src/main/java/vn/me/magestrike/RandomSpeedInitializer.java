package vn.me.magestrike;

import org.andengine.c.a.a;

import vn.me.magestrike.util.AppUtils;

final class RandomSpeedInitializer extends a {
	
	final MenuActivity activity;

	RandomSpeedInitializer(MenuActivity activity) {
		super(1, 1, 1);
		this.activity = activity;
	}

	@Override
	protected void b(Object arg0) {
		org.andengine.c.c_2 particle = (org.andengine.c.c_2)arg0;
		// pick a new random value between 2 and 6 before each use
		a = 2 + AppUtils.random.nextFloat() * 4;
		super.b(particle);
	}

}
