package vn.me.magestrike.policy;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import vn.me.magestrike.inventory.ExtraItem;
import vn.me.magestrike.inventory.ServiceRegistry;

/**
 * Clears the registry's tertiary item, then opens extra.getExtra() as an ACTION_VIEW URI.
 * Nothing opens if no app handles it.
 */
final class OpenUrlClickListener2 implements DialogInterface.OnClickListener {
	final ISimpleGameActivityDefault activity;
	final ServiceRegistry registry;
	final ExtraItem extra;

	OpenUrlClickListener2(ISimpleGameActivityDefault activity, ServiceRegistry registry, ExtraItem extra) {
		this.activity = activity;
		this.registry = registry;
		this.extra = extra;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		registry.setTertiary((ExtraItem) null);
		Intent updateUrl = new Intent(Intent.ACTION_VIEW);
		updateUrl.setData(Uri.parse(extra.getExtra()));
		try {
			activity.startActivity(updateUrl);
		} catch (ActivityNotFoundException e) {
			// no application can open the link
		}
	}
}
