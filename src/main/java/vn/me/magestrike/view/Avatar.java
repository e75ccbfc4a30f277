/*
 * Custom view that draws a layered avatar: a body image, then default head layers or the images of
 * worn items. The constructor reads two styled attributes, enlarges them on 800x480 screens, and
 * decodes six asset images once, each scaled to avatarSize by avatarColor. onMeasure reports the
 * same fixed size. onDraw picks the male set when gender is 1 and the female set otherwise, and
 * draws both default head layers only when useDefaultLayers is 1.
 */
package vn.me.magestrike.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import vn.me.magestrike.AvatarAttrs;
import vn.me.magestrike.b.DisplayConfig;
import vn.me.magestrike.g.ItemImageLoader;
import vn.me.magestrike.i.AvatarItem;
import vn.me.magestrike.n.ActivityUtils;

public class Avatar extends View {
	private int avatarSize;
	private int avatarColor;
	private Bitmap maleBodyBitmap, femaleBodyBitmap;
	private Bitmap maleHairBitmap, maleHatBitmap;
	private Bitmap femaleHairBitmap, femaleHatBitmap;
	private Context context;
	private int gender;
	private int useDefaultLayers;
	/**
	 * Items worn by the avatar; drawn only when useDefaultLayers is not 1.
	 */
	private ArrayList<AvatarItem> items;
	private Paint paint;

	public Avatar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Load view attributes
		TypedArray a = getContext().obtainStyledAttributes(attrs, AvatarAttrs.attributes);
		// Index 0 defaults to 100 and index 1 to 180; the two values are used as width and height
		// for scaling and measuring.
		avatarSize = a.getInt(0, 100);
		avatarColor = a.getColor(1, 180);
		
		if(DisplayConfig.screenWidth == 800 && DisplayConfig.screenHeight == 480){
			// Both values grow by 1.5 with truncation, so the defaults 100x180 become 150x270.
			avatarSize = (int) (avatarSize * 1.5);
			avatarColor =  (int) (avatarColor * 1.5);
		}
		
		this.context = context;
		gender = 1;
		paint = new Paint();
		useDefaultLayers = 1;
		items = new ArrayList<AvatarItem>();
		
		Bitmap temp;
		// An IOException stops the remaining decodes; those bitmaps stay null and onDraw skips
		// them.
		try {
			temp = decodeAsset("body_nam.png");
			maleBodyBitmap = ActivityUtils.scaleBitmap(new Matrix(), temp, avatarSize, avatarColor);

			temp = decodeAsset("body_nu.png");
			femaleBodyBitmap = ActivityUtils.scaleBitmap(new Matrix(), temp, avatarSize, avatarColor);
			
			temp = decodeAsset("nam.png");
			maleHairBitmap = ActivityUtils.scaleBitmap(new Matrix(), temp, avatarSize, avatarColor);
			
			temp = decodeAsset("toc_nam.png");
			maleHatBitmap = ActivityUtils.scaleBitmap(new Matrix(), temp, avatarSize, avatarColor);
			
			temp = decodeAsset("nu.png");
			femaleHairBitmap = ActivityUtils.scaleBitmap(new Matrix(), temp, avatarSize, avatarColor);

			temp = decodeAsset("toc_nu.png");
			femaleHatBitmap = ActivityUtils.scaleBitmap(new Matrix(), temp, avatarSize, avatarColor);

		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Every layer is drawn at 0,0, so later layers cover earlier ones.
		if(gender == 1){
			// Body
			if (maleBodyBitmap != null) {
				canvas.drawBitmap(maleBodyBitmap, 0, 0, paint);
			}
			// Body, then hair, then hat on top.
			if(useDefaultLayers == 1){
				// Default head layers
				if (maleHairBitmap != null) {
					canvas.drawBitmap(maleHairBitmap, 0, 0, paint);
				}
				if (maleHatBitmap != null) {
					canvas.drawBitmap(maleHatBitmap, 0, 0, paint);
				}			
			} else {
				// Any item of type 1 suppresses the default hair layer; the hat layer is never
				// drawn in this branch.
				boolean isOverride = false;
				// Check whether an item replaces the default head layer
				for(int i = 0; i < items.size(); i ++){
					if(items.get(i).type == 1){
						isOverride = true;
					}
				}
				if(isOverride == false){
					// Default head layer
					if (maleHairBitmap != null) {
						canvas.drawBitmap(maleHairBitmap, 0, 0, paint);
					}
				}
				// Custom items
				for (int i = 0; i < items.size(); i++) {
					if(items.get(i) != null){
						ItemImageLoader.getInstance();
						Bitmap itemBitmap = ItemImageLoader.getItemBitmap(11, items.get(i).id);
						if(itemBitmap != null){
							Matrix matrix = new Matrix();
							itemBitmap = ActivityUtils.scaleBitmap(matrix, itemBitmap, avatarSize, avatarColor);
							canvas.drawBitmap(itemBitmap, 0, 0, paint);
						}
					}
				}
			}
		} else {
			// Body
			if (femaleBodyBitmap != null) {
				canvas.drawBitmap(femaleBodyBitmap, 0, 0, paint);
			}
			// Same layer order as the male branch.
			if(useDefaultLayers == 1){
					// Default head layers
				if (femaleHairBitmap != null) {
					canvas.drawBitmap(femaleHairBitmap, 0, 0, paint);
				}
				if (femaleHatBitmap != null) {
					canvas.drawBitmap(femaleHatBitmap, 0, 0, paint);
				}			
			} else {
				// Same item-of-type-1 rule as the male branch.
				boolean isOverride = false;
				// Check whether an item replaces the default head layer
				for(int i = 0; i < items.size(); i ++){
					if(items.get(i).type == 1){
						isOverride = true;
					}
				}
				if(isOverride == false){
					// Default head layer
					if (femaleHairBitmap != null) {
						canvas.drawBitmap(femaleHairBitmap, 0, 0, paint);
					}
				}
				// Custom items
				for (int i = 0; i < items.size(); i++) {
					if(items.get(i) != null){
						ItemImageLoader.getInstance();
						Bitmap itemBitmap = ItemImageLoader.getItemBitmap(11, items.get(i).id);
						if(itemBitmap != null){
							Matrix matrix = new Matrix();
							itemBitmap = ActivityUtils.scaleBitmap(matrix, itemBitmap, avatarSize, avatarColor);
							canvas.drawBitmap(itemBitmap, 0, 0, paint);
						}
					}
				}
			}
		}
	}

	private Bitmap decodeAsset(String name) throws IOException {
		InputStream in = this.context.getAssets().open(name);
		// The stream is closed in finally even when decoding throws.
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and always reports the fixed avatar size.
		setMeasuredDimension(avatarSize, avatarColor);
	}
}
