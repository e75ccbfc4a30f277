/*
 * Draws a character as layered sprites: a shadow, a body picked by bodyType, and one SpriteItem
 * sprite per equipped item category, kept in itemTextures. Callers change the players list through
 * loadFromRoster, updatePlayer, reset or setPendingData, which set dirty, and through
 * removePlayer, which acts at once. The per-frame override i() first applies any pending data,
 * then, when dirty, builds or retextures each category's sprite, sets its layer, fills the default
 * pieces for slots 1 and 3 through updateSlots, and calls s(). Each texture created is kept in
 * textures so that dispose can call m() on it.
 */
package vn.me.magestrike.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;

import org.andengine.c.c_2;
import org.andengine.opengl.c.a.a.a_2;
import org.andengine.ui.activity.BaseGameActivity;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.inventory.InventoryManager;
import vn.me.magestrike.model.Item;
import vn.me.magestrike.model.Usage;
import vn.me.magestrike.util.AppUtils;

public class CharacterPanel
  extends org.andengine.c.e.f
{
  /**
   * 1 selects body_nam.png and any other value body_nu.png; updateSlots instead tests for 0 when
   * it picks the default image ids.
   */
  private int bodyType;
  private TouchSprite bodySprite;
  private float anchorY;
  private float anchorX;
  /**
   * Keys are item categories; the negative keys -1 and -3 hold the default pieces for categories 1
   * and 3.
   */
  private SparseArray itemTextures = new SparseArray();
  /**
   * Equipped Item objects, applied to sprites only in i(); updatePlayer, removePlayer and
   * findPlayer match them by category.
   */
  public ArrayList players = new ArrayList();
  private org.andengine.opengl.c.e textureManager;
  /**
   * Set by each mutator and cleared in i(), so several changes within one frame cause a single
   * rebuild.
   */
  private boolean dirty = false;
  /**
   * Owns every texture created here, so dispose can release them all in one pass.
   */
  private ArrayList textures = new ArrayList();
  private a_2 avatarTexture;
  /**
   * Set by setPendingData and consumed in i(): entry 0 is the body type, then pairs of category
   * and image id.
   */
  private String[] pendingData;
  private Context context;
  
  public CharacterPanel(float x, float y, float width, float height, org.andengine.opengl.c.c.b region, BaseGameActivity activity, int bodyType, org.andengine.opengl.c.c.b shadowRegion)
  {
    super(x, y, width, height, region, activity.h());
    this.context = activity.getApplicationContext();
    anchorX = (B / 2.0F);
    anchorY = (C - 14.0F);
    this.bodyType = bodyType;
    textureManager = activity.i();
    // The shadow is 60% of the width and a tenth of the height, centred at the bottom; for 100x200
    // it is 60x20 at (20, 180).
    float shadowWidth = width * 0.6F;
    float shadowHeight = height / 10.0F;
    org.andengine.opengl.d.e vbom = activity.h();
    org.andengine.c.e.f shadow = new org.andengine.c.e.f((width - shadowWidth) / 2.0F, height - shadowHeight, shadowWidth, shadowHeight, shadowRegion, vbom);
    shadow.f(J);
    c(shadow);
    org.andengine.opengl.c.c.b bodyRegion;
    // Sets the asset base path before either body image is loaded by file name.
    org.andengine.opengl.c.a.a.b.a("gfx/general/");
    if (this.bodyType == 1)
    {
      String assetPath = "gfx/general/body_nam.png";
      // The body texture is sized from the bitmap's outWidth and outHeight, so the texture fits
      // the image it is created for.
      BitmapFactory.Options options = AppUtils.readImageOptions(activity, assetPath);
      org.andengine.opengl.c.e manager = activity.i();
      int outWidth = options.outWidth;
      int outHeight = options.outHeight;
      org.andengine.opengl.c.f textureOptions = org.andengine.opengl.c.f.b;
      avatarTexture = new a_2(manager, outWidth, outHeight, textureOptions);
      bodyRegion = org.andengine.opengl.c.a.a.b.a(avatarTexture, activity, "body_nam.png", 0);
    }
    else
    {
      String assetPath = "gfx/general/body_nu.png";
      BitmapFactory.Options options = AppUtils.readImageOptions(activity, assetPath);
      org.andengine.opengl.c.e manager = activity.i();
      int outWidth = options.outWidth;
      int outHeight = options.outHeight;
      org.andengine.opengl.c.f textureOptions = org.andengine.opengl.c.f.b;
      avatarTexture = new a_2(manager, outWidth, outHeight, textureOptions);
      bodyRegion = org.andengine.opengl.c.a.a.b.a(avatarTexture, activity, "body_nu.png", 0);
    }
    
    // The body texture is kept in textures so dispose will also call m() on it.
    avatarTexture.f();
    textures.add(avatarTexture);
    bodySprite = new TouchSprite(width, height, bodyRegion, activity.h(), this, J);
 
    bodySprite.a(false);
  }
  
  // Default pieces (keys -1 and -3) are shown while slots 1 and 3 have nothing visible.
  private void updateSlots()
  {
    // If category 1 has a sprite whose c() is true, the default piece gets a(false); otherwise it
    // is built or retextured for the body type and gets a(true).
    SpriteItem slotItem = (SpriteItem)itemTextures.get(1);
    if ((slotItem != null) && (slotItem.sprite.c()))
    {
      SpriteItem defaultItem = (SpriteItem)itemTextures.get(-1);
      if (defaultItem != null) {
        defaultItem.sprite.a(false);
      }
    }
    else
    {
      int imageId;
      // The default image id depends on body type, so changing bodyType makes the imageId check
      // below reload the texture.
      if (bodyType == 0) {
        imageId = 32;
      } else {
        imageId = 31;
      }
      SpriteItem defaultItem = (SpriteItem)itemTextures.get(-1);
      if (defaultItem == null)
      {
        ImageCache.getInstance();
        // A cached image is found by the md5 hex of ImageCache.buildPath(11, imageId) and then
        // AppUtils.getImagePath.
        String path = AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(11, imageId))));
        File file = new File(path);
        org.andengine.opengl.c.c.b region;
        // When the cached file is absent, an 8x8 texture with a 1x1 region stands in, so the
        // sprite and map entry still exist.
        if (file.exists())
        {
          org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(file);
          defaultItem = new SpriteItem(textureManager, source.c(), source.d(), org.andengine.opengl.c.f.b);
          region = org.andengine.opengl.c.a.a.b.a(defaultItem, source, 0);
        }
        else
        {
          defaultItem = new SpriteItem(textureManager, 8, 8, org.andengine.opengl.c.f.b);
          region = org.andengine.opengl.c.c.e.a(defaultItem, 0, 0, 1, 1);
        }
        defaultItem.f();
        textures.add(defaultItem);
        
        TouchSprite sprite = new TouchSprite(B, C, region, K(), this, J);
        // 40 is the same layer i() gives category 1 when an item has no layer of its own.
        sprite.a(40);
        defaultItem.imageId = imageId;
        defaultItem.sprite = sprite;
        itemTextures.put(-1, defaultItem);
      }
      else if (defaultItem.imageId != imageId)
      {
        ImageCache.getInstance();
        String path = AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(11, imageId))));
        File file = new File(path);
        if (file.exists())
        {
          org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(file);
          defaultItem.m();
          org.andengine.opengl.c.a.a.b.a(defaultItem, source, 0);
        }
        defaultItem.f();
        defaultItem.imageId = imageId;
      }
      defaultItem.sprite.a(true);
    }
    // The same steps for category 3, with default key -3, image ids 12 and 11, and layer 30.
    slotItem = (SpriteItem)itemTextures.get(3);
    if ((slotItem != null) && (slotItem.sprite.c()))
    {
      SpriteItem defaultItem = (SpriteItem)itemTextures.get(-3);
      if (defaultItem != null) {
        defaultItem.sprite.a(false);
      }
    }
    else
    {
      int imageId;
      if (bodyType == 0) {
        imageId = 12;
      } else {
        imageId = 11;
      }
      SpriteItem defaultItem = (SpriteItem)itemTextures.get(-3);
      if (defaultItem == null)
      {
        ImageCache.getInstance();
        String path = AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(11, imageId))));
        File file = new File(path);
        org.andengine.opengl.c.c.b region;
        if (file.exists())
        {
          org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(file);
          defaultItem = new SpriteItem(textureManager, source.c(), source.d(), org.andengine.opengl.c.f.b);
          region = org.andengine.opengl.c.a.a.b.a(defaultItem, source, 0);
        }
        else
        {
          defaultItem = new SpriteItem(textureManager, 8, 8, org.andengine.opengl.c.f.b);
          region = org.andengine.opengl.c.c.e.a(defaultItem, 0, 0, 1, 1);
        }
        defaultItem.f();
        textures.add(defaultItem);
        
        TouchSprite sprite = new TouchSprite(B, C, region, K(), this, J);
        sprite.a(30);
        defaultItem.imageId = imageId;
        defaultItem.sprite = sprite;
        itemTextures.put(-3, defaultItem);
      }
      else if (defaultItem.imageId != imageId)
      {
        ImageCache.getInstance();
        String path = AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(11, imageId))));
        File file = new File(path);
        if (file.exists())
        {
          org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(file);
          defaultItem.m();
          org.andengine.opengl.c.a.a.b.a(defaultItem, source, 0);
        }
        defaultItem.f();
        defaultItem.imageId = imageId;
      }
      defaultItem.sprite.a(true);
    }
  }
  
  private void setBodyType(int newBodyType)
  {
    // Reloads only when the type differs; the new image goes into the existing avatarTexture at
    // offset 0 after m(), then f() is called.
    if (bodyType != newBodyType)
    {
      bodyType = newBodyType;
      avatarTexture.m();
      org.andengine.opengl.c.a.a.b.a("gfx/general/");
      if (bodyType == 1) {
        org.andengine.opengl.c.a.a.b.a(avatarTexture, context, "body_nam.png", 0);
      } else {
        org.andengine.opengl.c.a.a.b.a(avatarTexture, context, "body_nu.png", 0);
      }
      avatarTexture.f();
    }
  }
  
  public final void loadFromRoster()
  {
    // Sprites of listed items that are no longer worn are hidden first, as i() does for pending
    // data. Slots missing from the roster would otherwise stay on screen.
    for (Object entry : players)
    {
      Item item = (Item)entry;
      SpriteItem spriteItem = (SpriteItem)itemTextures.get(item.category);
      if ((spriteItem != null) && (item.usage != Usage.using || item.equipIndex == -1)) {
        spriteItem.sprite.a(false);
      }
    }
    // The list is rebuilt from InventoryManager with only items whose usage is using and whose
    // equipIndex is not -1.
    players.clear();
    ArrayList items;
    int count = (items = InventoryManager.getInstance().getItems()).size();
    
    for (int index = 0; index < count; index++)
    {
      Item item;
      if ((item = (Item)items.get(index)).usage == Usage.using && item.equipIndex != -1) {
        players.add(item);
      }
    }
    dirty = true;
  }
  
  public final void reset()
  {
    // Calls setBodyType with the current value, which leaves the body texture as is; the empty
    // list and dirty flag make the next i() redraw only the body and defaults.
    players.clear();
    setBodyType(bodyType);
    dirty = true;
  }

  
  public final void markDirty()
  {
    dirty = true;
  }
  
  public final void dispose()
  {
    // Sprites in itemTextures are not changed here; only the map and lists are cleared and m() is
    // called on each owned texture.
    if (players != null) {
      players.clear();
    }
    if (itemTextures != null) {
      itemTextures.clear();
    }
    for (int index = 0, len = textures.size(); index < len; index++) {
      ((a_2)textures.get(index)).m();
    }
    if (textures != null)
    {
      textures.clear();
    }
  }

  /**
   * Empty body, so the base class's c step does nothing for this panel.
   */
  @Override
  protected void c(org.andengine.opengl.util.e glState, org.andengine.b.a.a_2 camera)
  {
  }

  @Override
  protected final void e(org.andengine.opengl.util.e glState, org.andengine.b.a.a_2 camera)
  {
    super.e(glState, camera);
  }
  
  public final void updatePlayer(Item item)
  {
    int index;
    // Searches from the end and removes only the last item of the same category, so one stale
    // entry is replaced per call.
    for (index = players.size() - 1; index >= 0; --index) {
      if (((Item)players.get(index)).category == item.category)
      {
        players.remove(index);
        break;
      }
    }
    // An item with equipIndex -1 only removes the old entry; dirty is set only when an item is
    // added.
    if (item.equipIndex != -1)
    {
      players.add(item);
      dirty = true;
    }
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public final void f(boolean visible)
  {
    // Every child in i_3 is cast to a sprite and given the same f value before the panel itself.
    for (c_2 child : (Iterable<c_2>) i_3) {
      org.andengine.c.e.f sprite = (org.andengine.c.e.f) child;
      if (sprite != null) {
        sprite.f(visible);
      }
    }
    super.f(visible);
  }
  
  @Override
  @SuppressWarnings("unchecked")
  public final void h(float alpha)
  {
    // The alpha is passed to every child so the layered pieces stay in step with the panel.
    super.h(alpha);
    for (c_2 child : (Iterable<c_2>) i_3) {
      child.h(alpha);
    }
  }
  
  @Override
  protected final void i(float secondsElapsed)
  {
    if (pendingData != null)
    {
      String[] data = pendingData;
      // Sprites of the current items whose c() is true get a(false), so categories missing from
      // the new data stay off screen.
      for (Object entry : players)
      {
        Item item = (Item)entry;
        SpriteItem spriteItem = (SpriteItem)itemTextures.get(item.category);
        if ((spriteItem != null) && (spriteItem.sprite.c())) {
          spriteItem.sprite.a(false);
        }
      }
      // Values are read with Integer.parseInt, so each entry must be a decimal integer string.
      int newBodyType = Integer.parseInt(data[0]);
      
      players.clear();
      setBodyType(newBodyType);
      // remaining entries come in pairs: slot, image id
      for (int index = 1; index < data.length - 1; index += 2)
      {
        Item item = new Item();
        item.category = Integer.parseInt(data[index]);
        item.iconId = Integer.parseInt(data[(index + 1)]);
        item.usage = Usage.using;
        // Layer -1 makes the switch below pick the layer from the category.
        item.layer = -1;
        players.add(item);
      }
      dirty = true;
      pendingData = null;
    }
    if (dirty)
    {
      dirty = false;
      bodySprite.a(true);
      int index = 0;
      for (int len = players.size(); index < len; index++)
      {
        Item item = (Item)players.get(index);
        SpriteItem spriteItem = (SpriteItem)itemTextures.get(item.category);
        if (spriteItem == null)
        {
          ImageCache.getInstance();
          String path = AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(11, item.iconId))));
          File file = new File(path);
          org.andengine.opengl.c.c.b region;
          if (file.exists())
          {
            org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(file);
            spriteItem = new SpriteItem(textureManager, source.c(), source.d(), org.andengine.opengl.c.f.b);
            region = org.andengine.opengl.c.a.a.b.a(spriteItem, source, 0);
          }
          else
          {
            spriteItem = new SpriteItem(textureManager, 8, 8, org.andengine.opengl.c.f.b);
            region = org.andengine.opengl.c.c.e.a(spriteItem, 0, 0, 1, 1);
          }
          textures.add(spriteItem);
          spriteItem.f();
          spriteItem.sprite = new TouchSprite(B, C, region, K(), this, J);
          itemTextures.put(item.category, spriteItem);
        }
        else if (spriteItem.imageId != item.iconId)
        {
          ImageCache.getInstance();
          String path = AppUtils.getImagePath(String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(11, item.iconId))));
          File file = new File(path);
          if (file.exists())
          {
            org.andengine.opengl.c.a.a.a.b source = org.andengine.opengl.c.a.a.a.b.a(file);
            spriteItem.m();
            org.andengine.opengl.c.a.a.b.a(spriteItem, source, 0);
            spriteItem.f();
          }
        }
        // Categories 1, 2, 0 and 3 get 40, 50, 60 and 30 in that order; any other category keeps
        // its previous value.
        if (item.layer != -1) {
          spriteItem.sprite.a(item.layer);
        } else {
          switch (item.category)
          {
          case 1: 
            spriteItem.sprite.a(40);
            break;
          case 2: 
            spriteItem.sprite.a(50);
            break;
          case 0: 
            spriteItem.sprite.a(60);
            break;
          case 3: 
            spriteItem.sprite.a(30);
          }
        }
        spriteItem.sprite.a(true);
        // Stores the icon id even when no file was loaded, so later passes compare against this
        // id.
        spriteItem.imageId = item.iconId;
        spriteItem.itemId = item.id;
      }
      // Runs after the items so the defaults react to the c() state just set on categories 1 and
      // 3.
      updateSlots();
      s();
    }
    super.i(secondsElapsed);
  }
  
  public final void setPendingData(String[] data)
  {
    // Only stored here; a second call before the next i() replaces the first.
    pendingData = data;
  }
  
  public final void removePlayer(Item item)
  {
    // Unlike updatePlayer this acts at once without setting dirty, calling a(false) on the sprite
    // and then updateSlots so a default piece can return.
    int slot = item.category;
    for (int index = players.size() - 1; index >= 0; index--) {
      if (((Item)players.get(index)).category == slot) {
    	  players.remove(index);
    	  break;
      }
    }
    SpriteItem spriteItem = (SpriteItem)itemTextures.get(slot);
    if ((spriteItem != null) && (spriteItem.sprite.c()))
    {
      spriteItem.sprite.a(false);
      updateSlots();
      s();
    }
  }
  
  public final Item findPlayer(int slot)
  {
    // Returns the last item of that category, the same one updatePlayer and removePlayer would
    // remove, or null if none.
    for (int index = players.size() - 1; index >= 0; index--) {
      if (((Item)players.get(index)).category == slot) {
        return (Item)players.get(index);
      }
    }
    return null;
  }
}
