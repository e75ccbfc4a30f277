/*
 * Static helpers for the game client. They draw text and bitmaps onto Android canvases, wrap text
 * by measured width, read and write files in an external-storage cache, fetch text and streams
 * over HTTP, parse server JSON into Pack, TextBlock and CardItem objects, and do small math and
 * device checks. For resource packs, parseResourceIndex builds one Line per pack type with a
 * numeric index. unzipResourcePack later uses that index to pick a folder prefix, and each
 * extracted entry is hashed with md5Hex into getImagePath; hasCachedImage and loadIntArray look
 * files up by the same hashing. isVietnamCarrier chooses between alternative JSON keys and hosts
 * in parseMapData, parseResourceIndex and buildServerUrl, and both parsers write the static
 * Pack.packName that getMapSource returns. lookupEntry fills an out array that drawSlot then
 * reads, and drawBitmapRegion works through the static paint and canvas fields.
 */
package vn.me.magestrike.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.http.AndroidHttpClient;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.andengine.d.d_2;
import org.andengine.opengl.c.a.a.a_2;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.me.magestrike.R;
import vn.me.magestrike.SplashActivity;
import vn.me.magestrike.config.Layout;
import vn.me.magestrike.config.ServerConfig;
import vn.me.magestrike.core.GameObject;
import vn.me.magestrike.core.Vector2;
import vn.me.magestrike.imagecache.ImageCache;
import vn.me.magestrike.inventory.FontManager;
import vn.me.magestrike.inventory.VersionStore;
import vn.me.magestrike.model.CardItem;
import vn.me.magestrike.model.Chunk;
import vn.me.magestrike.model.Line;
import vn.me.magestrike.model.Pack;
import vn.me.magestrike.model.TextBlock;
import vn.me.magestrike.motion.ParabolicMover;
import vn.me.magestrike.services.ProgressCounter;

public final class AppUtils {
	/**
	 * Seeded from the clock at class load, so sequences differ between runs; one instance is
	 * shared by every caller.
	 */
	public static Random random = new Random(System.currentTimeMillis());
	/**
	 * Used together with the canvas below by drawBitmapRegion; the other drawing methods build a
	 * local Paint, so settings changed here reach only that method.
	 */
	public static Paint paint = new Paint();
	/**
	 * Rebound to a new target bitmap on each drawBitmapRegion call and left bound to it
	 * afterwards.
	 */
	public static Canvas canvas = new Canvas();
	/**
	 * Ascending table searched from the top by roundDownToPowerOfTwo; 2048 is handled there before
	 * the table is searched, so it needs no entry here.
	 */
	public static int[] powersOfTwo = { 1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, };

	/**
	 * atan2 takes y first, so the result is the angle from the positive x axis in degrees, from
	 * -180 to 180; for example dx 0, dy 1 gives 90.
	 */
	public static float angleDegrees(double dx, double dy) {
		return (float) Math.toDegrees(Math.atan2(dy, dx));
	}

	/**
	 * Moves value a tenth of the remaining gap toward target on each call and clamps so it never
	 * passes it. From 0 toward 10 one call gives 1.0; from 10 toward 0 it gives 9.0. Both branches
	 * take the same step and differ only in which side the clamp checks.
	 */
	public static float approach(float value, float target) {
		float absSpeed = 0.10f;
		if (value > target) {
			value = value + (target - value) * absSpeed;
			if (value < target)
				value = target;
		} else {
			value = value + (target - value) * absSpeed;
			if (value > target)
				value = target;
		}
		return value;
	}

	/**
	 * Treats the vector as unit length, since acos takes its x directly; an x outside -1..1 gives
	 * NaN. acos yields 0..180 and the sign comes from y, so (0,1) gives 90, (0,-1) gives -90 and a
	 * zero vector gives 0.
	 */
	public static float vectorToAngle(Vector2 vector2) {
		float angle = 0;
		if (vector2.x != 0.0f || vector2.y != 0.0f) {
			angle = (float) Math.toDegrees(Math.acos(vector2.x));
			if (vector2.y > 0f)
				angle = angle;
			else
				angle = -angle;
		}
		return angle;
	}

	/**
	 * The binary search needs entries sorted in the order ProgressCounter's comparison uses, and
	 * the reused search key has its type and itemId overwritten as a side effect. On a hit,
	 * outRect gets the row id and count. On a miss it gets -1 and 0, which drawSlot reads as a
	 * request to insert when total is positive.
	 */
	public static int lookupEntry(int r, int g, int[] outRect, ProgressCounter[] entries, ProgressCounter search) {
		search.type = r;
		search.itemId = g;
		final int idxList = Arrays.binarySearch(entries, search);
		if (idxList >= 0) {
			outRect[0] = entries[idxList].rowId;
			outRect[1] = entries[idxList].count;
		} else {
			outRect[0] = -1;
			outRect[1] = 0;
		}

		return outRect[1];
	}

	/**
	 * Wraps greedily by measured glyph widths, then draws each line twice at x equal to fontsize:
	 * first as a black stroke of width spread to form an outline, then in color with zero stroke
	 * on top.
	 */
	public static int drawWrappedText(Bitmap bitmap, String txt, int fontsize, int color, int spread, int y, int maxW, boolean useJeansFont) {
		Paint paint = new Paint();
		if (useJeansFont)
			paint.setTypeface(FontManager.getCustomTypeface(GameObject.globals.screenConfig.context.getAssets()));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextSize(fontsize);
		Canvas cv = new Canvas(bitmap);
		char[] ch = txt.toCharArray();
		final int len = txt.length();
		float[] widths = new float[len];
		paint.getTextWidths(txt, widths);
		ArrayList<String> Line = new ArrayList<String>();
		int j;
		int s = 0;
		while (s < len) {
			// Each line's budget starts at twice the font size, reserving the left indent used
			// when drawing plus a matching right margin.
			int lw = fontsize * 2;
			int e = -1;
			int count = 0;
			for (j = s; j < len; j++) {
				lw = (int) (lw + widths[j]);
				if (lw > maxW) {
					break;
				}
				count++;
				/* remember the last word end that still fits */
				if ((j + 1) >= len || (ch[j] != ' ' && ch[j + 1] == ' '))
					e = count;
			}

			// No word end fitted, so the line breaks mid-word after as many characters as fit.
			if (e == -1) {
				e = count;
			}
			String String_length_e = txt.substring(s, Math.min(s + e, len));
			s += e;
			Line.add(String_length_e);
			// Spaces at a break are dropped so the next line does not start with them.
			while (s < len && ch[s] == ' ') {
				s++;
			}
		}

		/* actual drawing */
		int _y = fontsize;
		int plainColor = color;
		int shadowColor = Color.argb(255, 0, 0, 0);

		for (String i : Line) {
			paint.setColor(shadowColor);
			paint.setStrokeWidth(spread);
			cv.drawText(i, 0 + fontsize, y + _y, paint);

			paint.setColor(plainColor);
			paint.setStrokeWidth(0);
			cv.drawText(i, 0 + fontsize, y + _y, paint);
			_y += fontsize;
		}

		// After n lines _y equals fontsize times n+1, so this returns fontsize times n plus a
		// half, measured from y; with fontsize 24 and two lines it returns 60.
		return _y - fontsize / 2;
	}

	/**
	 * Renders text into a fresh 256 by 128 bitmap with a 15 pixel margin on every side. The text
	 * starts at size 100 and shrinks only when it would not fit; null text returns null.
	 */
	public static Bitmap createTextBitmap(int spreadColor, int fillColor, int shadowRadius, String text) {
		if (text == null)
			return null;

		Bitmap txtBitmap = Bitmap.createBitmap(256, 128, Bitmap.Config.ARGB_8888);

		Canvas cv = new Canvas(txtBitmap);
		Paint paint = new Paint();
		paint.setTypeface(FontManager.getCustomTypeface(GameObject.globals.screenConfig.context.getAssets()));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextSize(100);
		paint.setColor(fillColor);
		paint.setStrokeWidth(10f);
		if (shadowRadius > 0) {
			paint.setShadowLayer(shadowRadius, 0, 0, spreadColor);
		}
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int leftMargin = 15;
		int topMargin = 15;
		int availableWidth = 256 - 15 - 15;
		int availableHeight = 128 - 15 - 15;
		// The smaller ratio wins so both dimensions fit. Text measuring 452 by 80 at size 100
		// gives min(226/452, 98/80) = 0.5, so it is redrawn at size 50. Ratios above 1 are
		// ignored, so short text is never enlarged.
		float scale = (float) availableWidth / (float) bounds.width();
		float scaleHeight = (float) availableHeight / (float) bounds.height();
		scale = Math.min(scale, scaleHeight);

		if (scale < 1) {
			int txtSize = (int) (100 * scale);
			paint.setTextSize(txtSize);
			// Bounds are measured again at the new size because the centring below uses them.
			paint.getTextBounds(text, 0, text.length(), bounds);
		}

		// Centres the text horizontally in the 226 pixel area and puts the baseline half the text
		// height below the vertical centre. The first pass draws the thick fill and the second
		// overlays a one pixel outline in spreadColor, both with the shadow layer if one was set.
		cv.drawText(text, leftMargin + (availableWidth - bounds.width()) / 2, topMargin + (availableHeight + bounds.height()) / 2, paint);
		paint.setColor(spreadColor);
		paint.setStrokeWidth(1);
		cv.drawText(text, leftMargin + (availableWidth - bounds.width()) / 2, topMargin + (availableHeight + bounds.height()) / 2, paint);

		return txtBitmap;
	}

	/**
	 * Decodes a raw resource and returns a mutable ARGB_8888 copy, recycling the decoded original
	 * so only the copy stays in memory; returns null when decoding yields nothing.
	 */
	public static Bitmap loadBitmap(Resources resources, int rc) {
		Bitmap result = null;
		Bitmap bitmap = null;

		InputStream istr;

		istr = resources.openRawResource(rc);

		try {
			bitmap = BitmapFactory.decodeStream(istr);
			if (bitmap == null) {
				try {
					istr.close();
				} catch (IOException ioEx) {
					ioEx.printStackTrace();
				}
				return null;
			}

			try {
				istr.close();
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
			}

			result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			bitmap.recycle();
		} catch (OutOfMemoryError exOOM) {
			if (bitmap != null) {
				bitmap.recycle();
			}
			if (result != null) {
				result.recycle();
				result = null;
			}
			System.gc();

			final Bitmap retryBitmap = BitmapFactory.decodeStream(istr);
			if (retryBitmap == null) {
				try {
					istr.close();
				} catch (IOException ioEx) {
					ioEx.printStackTrace();
				}
				return null;
			}

			try {
				istr.close();
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
			}

			result = retryBitmap.copy(Bitmap.Config.ARGB_8888, true);
			retryBitmap.recycle();
		}

		return result;
	}

	/**
	 * w and h are scale factors, not pixel sizes: 0.5 and 0.5 halve both sides, and the filter
	 * flag smooths the result.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, float w, float h) {
		final Matrix matrix = new Matrix();
		matrix.setScale(w, h);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Unlike scaleBitmap, width and height here are target sizes in pixels.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The body is copied into memory through BufferedHttpEntity before the finally block closes
	 * the client, so the returned stream stays readable afterwards. Returns null for any status
	 * other than 200, for a length that is zero or unknown (reported as negative), and after any
	 * exception, which also aborts the request.
	 */
	public static InputStream openUrlStream(String url) {
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				return null;
			}

			final HttpEntity getResponseEntity = getResponse.getEntity();
			long len = getResponseEntity.getContentLength();
			if (len <= 0) {
				return null;
			}

			HttpEntity bufferedEntity = new BufferedHttpEntity(getResponseEntity);
			return bufferedEntity.getContent();
		} catch (Exception e) {
			getRequest.abort();
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.close();
			}
		}
		return null;
	}

	/**
	 * Reads the whole stream as UTF-8 in 1024 character chunks and closes it even when reading
	 * fails; a null stream gives an empty string.
	 */
	public static String readStreamToString(InputStream is) throws IOException {
		String s = "";

		if (is != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				is.close();
			}

			s = writer.toString();
		}

		return s;
	}

	/**
	 * The asset's text, or "" when it cannot be read.
	 */
	public static String readText(Context context, String name) {
		try {
			return readStreamToString(context.getAssets().open(name));
		} catch (IOException e) {
			return "";
		}
	}

	// The version file is kept in plain text here; nothing is decoded.
	public static String decode(String text) {
		return text;
	}

	/**
	 * Expects CRLF separated lines shaped "key = x y w h". The atlas and the four integers go to
	 * e.a, and its result is stored under the key, so a repeated key keeps the last line's value.
	 * A line without " = " or with fewer than four numbers throws a runtime exception, not
	 * IOException. A null map is replaced by a new one; otherwise entries are added to the map
	 * passed in.
	 */
	public static HashMap loadFontMap(HashMap map, a_2 atlas, InputStream istr) throws IOException {
		if (map == null)
			map = new HashMap();
		String cnts = readStreamToString(istr);
		// split drops trailing empty strings, so a final CRLF does not produce an empty entry.
		String[] arrlines = cnts.split("\r\n");
		for (int i = 0; i < arrlines.length; i++) {
			String[] keyvalue = arrlines[i].split(" = ");
			String[] rect = keyvalue[1].split(" ");
			org.andengine.opengl.c.c.b region = org.andengine.opengl.c.c.e.a(atlas, Integer.parseInt(rect[0]), Integer.parseInt(rect[1]),
					Integer.parseInt(rect[2]), Integer.parseInt(rect[3]));
			map.put(keyvalue[0], region);
		}

		return map;
	}

	/**
	 * Same parsing as the overload above, always into a new map.
	 */
	public static HashMap loadFontMap(a_2 atlas, InputStream istr) throws IOException {
		HashMap tiledRegions = new HashMap();
		String cnts = AppUtils.readStreamToString(istr);
		String[] arrlines = cnts.split("\r\n");
		for (int i = 0; i < arrlines.length; i++) {
			String[] keyvalue = arrlines[i].split(" = ");
			String[] rect = keyvalue[1].split(" ");
			org.andengine.opengl.c.c.b region = org.andengine.opengl.c.c.e.a(atlas, Integer.parseInt(rect[0]), Integer.parseInt(rect[1]),
					Integer.parseInt(rect[2]), Integer.parseInt(rect[3]));
			tiledRegions.put(keyvalue[0], region);
		}

		return tiledRegions;
	}

	/**
	 * Appends wrapped pieces of the sequence to Lines and returns it, tracking the width still
	 * free on the current line plus the start and end of the pending line. Words too wide for a
	 * whole line are cut by wrapWordsInto. Empty input returns Lines unchanged.
	 */
	public static List wrapText(org.andengine.opengl.a.e Font, CharSequence pCharsSequence, List Lines, float Line_Max_width) {
		final int NumberChars = pCharsSequence.length();

		ArrayList linetTemp = new ArrayList(1);
		if (NumberChars == 0) {
			return Lines;
		}

		// The h value of the space glyph is the width charged for each space between words.
		final float spaceSize = Font.a(' ').h;

		int SubString_Last_newline_beginIndex = -1;
		boolean firstWordInSentence = true;
		int beginIndex = 0;
		int SubString_Last_newline_endIndex = -1;
		int SubString_Last_endIndex = -1;

		/* remaining width on the current line */
		float currentLine_width = Line_Max_width;
		// Each pass skips a run of spaces, counting them, then takes the following word from
		// beginIndex to endIndex.
		while (beginIndex < NumberChars) {
			int Spaces = 0;
			while (beginIndex < NumberChars && pCharsSequence.charAt(beginIndex) == ' ') {
				beginIndex++;
				Spaces++;
			}

			if (SubString_Last_newline_beginIndex == -1) {
				SubString_Last_newline_beginIndex = beginIndex;
			}
			int endIndex = beginIndex;

			while (endIndex < NumberChars && pCharsSequence.charAt(endIndex) != ' ') {
				endIndex++;
			}

			// Only trailing spaces were left, so the pending line is flushed if any word was
			// placed, and wrapping ends.
			if (beginIndex == endIndex) {
				if (!firstWordInSentence) {
					Lines.add(pCharsSequence.subSequence(SubString_Last_newline_beginIndex, SubString_Last_newline_endIndex));
				}

				return Lines;
			}

			// The value d.a returns for the word's range serves as the word's width.
			float Width_Subregion = org.andengine.opengl.a.d.a(Font, pCharsSequence, beginIndex, endIndex);

			float Width_Next_Word = Width_Subregion;
			// Spaces before a word are charged only when it is not the first word on the line.
			if (!firstWordInSentence) {
				Width_Next_Word += Spaces * spaceSize;
			}

			if (Width_Next_Word <= currentLine_width) {
				// Values of the previous word's last glyph are also taken off the remaining width.
				// Because this happens after the fit test, the remaining width can go negative,
				// which the last branch of the else part handles.
				if (!firstWordInSentence) {
					final org.andengine.opengl.a.f charChar = Font.a(pCharsSequence.charAt(SubString_Last_endIndex - 1));
					final float lSpaceBetweenWords = -(charChar.f + charChar.d);
					currentLine_width -= charChar.h + lSpaceBetweenWords;
				} else {
					firstWordInSentence = false;
				}
				currentLine_width -= Width_Next_Word;

				if (endIndex == NumberChars) {
					Lines.add(pCharsSequence.subSequence(SubString_Last_newline_beginIndex, endIndex));
					return Lines;
				}
				SubString_Last_newline_endIndex = endIndex;
			} else {
				if (firstWordInSentence) {
					// The word alone is wider than a full line. Every piece but the last becomes
					// its own line, and the last piece stays pending with its width already taken
					// off.
					if (Width_Subregion >= Line_Max_width) {
						linetTemp.clear();
						linetTemp = (ArrayList) wrapWordsInto(Font, pCharsSequence.subSequence(beginIndex, endIndex), linetTemp, Line_Max_width);
						int len_temp = linetTemp.size();
						if (len_temp > 0) {

							for (int cc = 0; cc < len_temp - 1; cc++) {
								Lines.add(linetTemp.get(cc));
								SubString_Last_newline_beginIndex += ((CharSequence) linetTemp.get(cc)).length();
							}
						}
						currentLine_width = Line_Max_width - org.andengine.opengl.a.d.a(Font, (CharSequence) linetTemp.get(len_temp - 1));
						beginIndex = endIndex;
						SubString_Last_newline_endIndex = endIndex;
						SubString_Last_endIndex = endIndex;
						firstWordInSentence = true;
						continue;
					}

					// Otherwise the word starts a line of its own; this arises after a split piece
					// has left less than a full line free.
					currentLine_width = Line_Max_width - Width_Subregion;
					if (endIndex == NumberChars) {
						Lines.add(pCharsSequence.subSequence(beginIndex, endIndex));
						return Lines;
					}
					firstWordInSentence = true;
					SubString_Last_newline_beginIndex = beginIndex;
					beginIndex = endIndex;
					SubString_Last_newline_endIndex = -1;
					SubString_Last_endIndex = -1;
					continue;
				}

				// The line so far is within the limit, so it is emitted and the word starts the
				// next one. A final word is passed through wrapWordsInto, which yields it whole
				// when it fits.
				if (currentLine_width >= 0) {
					Lines.add(pCharsSequence.subSequence(SubString_Last_newline_beginIndex, SubString_Last_newline_endIndex));

					if (endIndex == NumberChars) {
						linetTemp.clear();
						ArrayList temp_array_list1 = (ArrayList) wrapWordsInto(Font, pCharsSequence.subSequence(beginIndex, endIndex),
								linetTemp, Line_Max_width);
						int len_array = temp_array_list1.size();
						if (len_array > 0) {
							for (int cc = 0; cc < len_array; cc++) {
								Lines.add(temp_array_list1.get(cc));
							}
						}
						return Lines;
					}
					currentLine_width = Line_Max_width - Width_Subregion;
					firstWordInSentence = false;
					SubString_Last_newline_endIndex = endIndex;
					SubString_Last_newline_beginIndex = beginIndex;
					SubString_Last_endIndex = endIndex;
					beginIndex = endIndex;
					continue;
				}

				// The pending line overflowed through glyph adjustments, so it is split again. All
				// pieces but the last are emitted, and the last piece's width plus this word's
				// width becomes the new line's usage.
				linetTemp.clear();
				linetTemp = (ArrayList) wrapWordsInto(Font, pCharsSequence.subSequence(SubString_Last_newline_beginIndex, SubString_Last_newline_endIndex),
						linetTemp, Line_Max_width);
				int len_temp = linetTemp.size();
				if (len_temp > 0) {
					for (int i = 0; i < len_temp - 1; i++) {
						Lines.add(linetTemp.get(i));
						SubString_Last_newline_beginIndex += ((CharSequence) linetTemp.get(i)).length();
					}
					Width_Subregion = org.andengine.opengl.a.d.a(Font, (CharSequence) linetTemp.get(len_temp - 1)) + Width_Subregion;
				}

				if (endIndex == NumberChars) {
					Lines.add(linetTemp.get(len_temp - 1));
					return Lines;
				}
				firstWordInSentence = false;
				currentLine_width = Line_Max_width - Width_Subregion;
				SubString_Last_newline_endIndex = endIndex;
			}
			beginIndex = endIndex;
			SubString_Last_endIndex = endIndex;
		}
		return Lines;
	}

	/**
	 * Parses the map index JSON into a Pack. Version and character size are read first, then seven
	 * id-list sections in a fixed order. Any missing key or bad number returns null, but static
	 * Pack fields set before that point keep their new values.
	 */
	public static Pack parseMapData(Context activity, String content) {
		Pack pack = null;
		try {
			pack = new Pack();
			JSONObject json = new JSONObject(content);
			pack.total = json.getInt("version");
			// The carrier check chooses between the "source" and "sourceEn" keys.
			if (isVietnamCarrier(activity)) {
				Pack.packName = json.getString("source");
			} else {
				Pack.packName = json.getString("sourceEn");
			}

			Pack.maxWidth = json.getInt("characterWidth");
			Pack.maxHeight = json.getInt("characterHeight");

			// parseIdList returns an object or throws, so only exceptions end this chain early;
			// these null checks do not.
			pack.head = parseIdList(json.getJSONObject("map"));
			if (pack.head != null) {
				pack.body = parseIdList(json.getJSONObject("mapicon"));
				if (pack.body != null) {
					pack.legs = parseIdList(json.getJSONObject("mapObject"));
					if (pack.legs != null) {
						pack.hands = parseIdList(json.getJSONObject("item"));
						if (pack.hands != null) {
							pack.feet = parseIdList(json.getJSONObject("magic"));
							if (pack.feet != null) {
								pack.back = parseIdList(json.getJSONObject("boss"));
								if (pack.back != null) {
									pack.tail = parseIdList(json.getJSONObject("boost"));
									if (pack.tail != null) {
										return pack;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception error) {
		}

		return null;
	}

	/**
	 * Reads an "id" string of comma separated entries, each a number or number.number. The part
	 * before the dot goes to data and the part after to index, which is 0 when there is no dot;
	 * "12,7.3" gives data [12, 7] and index [0, 3]. An empty id leaves both arrays as Chunk
	 * initialises them.
	 */
	private static Chunk parseIdList(JSONObject array) throws JSONException {
		Chunk box = new Chunk();
		box.name = array.getString("id");
		box.offset = array.getInt("version");
		if (!TextUtils.isEmpty(box.name)) {
			String[] entries = box.name.split(",");
			int len = entries.length;
			box.data = new int[len];
			box.index = new int[len];
			for (int i = 0; i < len; i++) {
				int index = entries[i].indexOf("."); //$NON-NLS-1$
				if (index < 0) {
					box.data[i] = Integer.parseInt(entries[i]);
					box.index[i] = 0;
				} else {
					box.data[i] = Integer.parseInt(entries[i].substring(0, index));
					box.index[i] = Integer.parseInt(entries[i].substring(index + 1));
				}
			}
		}
		return box;
	}

	/**
	 * Turns each comma separated name under key into a zip file name: key "map" with value "a,b"
	 * gives words "a.zip" and "b.zip" and note "map/". The id becomes index, which
	 * unzipResourcePack uses to choose the output folder.
	 */
	private static Line parseResourcePack(JSONObject array, String key, int id) throws JSONException {
		Line info = new Line();
		info.index = id;
		info.key = array.getString(key);
		info.note = key + "/"; //$NON-NLS-1$
		info.words = info.key.split(",");
		for (int i = 0; i < info.words.length; i++) {
			info.words[i] += ".zip"; //$NON-NLS-1$
		}
		return info;
	}

	/**
	 * Converts an angle in degrees and a force into a velocity for GameObject.globals.shadow.
	 * Force is divided by 20 and scaled by Layout.buttonHeight, so angle 0 with force 10 gives
	 * half a button height along x and nothing along y.
	 */
	public static void setWind(float wind_rotation, int force) {
		double rotationAngle = Math.toRadians(wind_rotation);
		float force_holder = (float) force / (float) 20;
		float velX = (float) (force_holder * Math.cos(rotationAngle) * Layout.buttonHeight);
		float velY = (float) (force_holder * Math.sin(rotationAngle) * Layout.buttonHeight);
		GameObject.globals.shadow.setVelocity(new Vector2(velX, velY));
		final String msg = "setWind:(angle,power) (" + wind_rotation + "," + force + ")";
	}

	/**
	 * Shows the lost connection dialog only for a task whose top activity is from this package and
	 * whose short class name, after its last dot, equals activityName; ".game.PlayActivity"
	 * matches "PlayActivity". Only the first match is handled. If building or showing the dialog
	 * throws, the activity is finished and the splash screen started instead.
	 */
	public static void checkConnectionLost(Activity activity, List<ActivityManager.RunningTaskInfo> taskList, String activityName) {
		String packageName = activity.getPackageName();
		for (int s = 0; s < taskList.size(); s++) {
			if (taskList.get(s).topActivity.getPackageName().equals(packageName)) {
				if (activityName.equals(taskList.get(s).topActivity.getShortClassName().substring(taskList.get(s).topActivity.getShortClassName().lastIndexOf('.') + 1, taskList.get(s).topActivity.getShortClassName().length()))) {
					try {
						AlertDialog md_connectionLost = new AlertDialog.Builder(activity).setTitle(R.string.dialog_title_lost_connection)
								.setMessage(R.string.dialog_body_connection_lost).setPositiveButton(R.string.dialog_ok, null).create();
						md_connectionLost.setOnCancelListener(new DialogCancelListener(activity));
						md_connectionLost.setOnDismissListener(new DialogDismissListener(activity));
						md_connectionLost.show();
					} catch (Exception ex) {
						restartSplash(activity);
					}
					break;
				}
			}
		}
	}

	public static void saveIngameCharacter(Context context, int id, String responseText) {
		try {
			// Uses external storage when mounted and the app cache directory otherwise, under the
			// configured cache path.
			String checkPath = (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Environment.getExternalStorageDirectory().getAbsolutePath()
					: context.getCacheDir().getAbsolutePath()).concat(ServerConfig.cacheDirPath)
					+ "/images"; //$NON-NLS-1$

			String path = checkPath + "/ingameCharacters/" + id + ".txt";
			// Parent directories are created only when the target file is missing; an existing
			// file is overwritten by the writer below.
			if (!(new File(path).exists())) {
				String patho = new File(path).getParent();
				File mydir = new File(patho);
				if (!mydir.exists()) {
					mydir.mkdirs();
				}
			}

			BufferedWriter bwrite;

			bwrite = new BufferedWriter(new FileWriter(path));
			try {
				bwrite.write(responseText);
			} finally {
				bwrite.close();
			}
		} catch (IOException e) {
		}
	}

	/**
	 * A repeat index of -1 plays the pattern once. The Layout.musicEnabled flag also gates
	 * vibration.
	 */
	public static void vibrate2(Context context, long[] vibrationButton) {
		if (Layout.musicEnabled) {
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibrationButton, -1);
		}
	}

	/**
	 * Draws rSource of sourceBitmap scaled into rTarget through the shared static paint and
	 * canvas, so calls must not overlap across threads; the canvas stays bound to
	 * optimizedTmpBitmap afterwards.
	 */
	public static void drawBitmapRegion(Bitmap optimizedTmpBitmap, Rect rTarget, Bitmap sourceBitmap, Rect rSource) {
		paint.setAntiAlias(true);
		canvas.setBitmap(optimizedTmpBitmap);
		canvas.drawBitmap(sourceBitmap, rSource, rTarget, paint);
	}

	/**
	 * Wraps name across the full bitmap width at size 24 from y offset 6, with a one pixel black
	 * outline in the default typeface.
	 */
	public static void drawLabel(Bitmap bitmap, String name, int textcolor) {
		int WIDTH = bitmap.getWidth();
		int HEIGHT = bitmap.getHeight();
		int y_axis = 6;
		int fontsize = 24;
		AppUtils.drawWrappedText(bitmap, name, fontsize, textcolor, 1, y_axis, WIDTH, false);
	}

	/**
	 * Draws the text once as a 3 pixel outline in stroke, then in fill with no stroke. Half of
	 * bounds.width() is taken in integer arithmetic before the float multiply, so a 100 by 40
	 * bitmap with bounds 50 by 10 puts the baseline origin at (25, 25).
	 */
	public static void drawCenteredText(Bitmap bitmap, String txt, int fill, int stroke) {
		Paint paint = new Paint();
		paint.setTypeface(FontManager.getCustomTypeface(GameObject.globals.screenConfig.context.getAssets()));
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		paint.setTextSize(14);
		Canvas cv = new Canvas(bitmap);
		Rect bounds = new Rect();
		paint.getTextBounds(txt, 0, txt.length(), bounds);
		paint.setStrokeWidth(3f);
		paint.setColor(stroke);
		cv.drawText(txt, bitmap.getWidth() / 2 - bounds.width() / 2 * 1f, bitmap.getHeight() / 2 + bounds.height() / 2, paint);
		paint.setStrokeWidth(0);
		paint.setColor(fill);
		cv.drawText(txt, bitmap.getWidth() / 2 - bounds.width() / 2 * 1f, bitmap.getHeight() / 2 + bounds.height() / 2, paint);
	}

	/**
	 * Rejects a null name or stream, an existing directory, and an existing file that cannot be
	 * written. It then creates missing parent directories, replaces any existing file, and hands
	 * the stream and a new FileOutputStream to d_2.a; a false result becomes an IOException.
	 */
	public static void writeFile(String filename, final InputStream istr) throws IOException {
		if (filename == null) {
			throw new IOException("FileUtils.WriteToFile" + ": filename is null");
		}

		if (istr == null) {
			throw new IOException("FileUtils.WriteToFile" + ": InputStream is null");
		}
		File fileObj = new File(filename);

		String outputProblem = null;
		if (fileObj.exists()) { /* check existence and access */
			if (fileObj.isDirectory()) {
				outputProblem = "directory";
			} else if (!fileObj.canWrite()) {
				outputProblem = "not writable";
			}

			if (outputProblem != null) {
				throw new IOException("FileUtils.WriteToFile" + ": file '" + filename + "' is " + outputProblem);
			}
		}

		if (fileObj.getParentFile() != null) {
			fileObj.getParentFile().mkdirs();
			if (fileObj.exists()) {
				fileObj.delete();
				fileObj.createNewFile();

			}
		}

		if (!d_2.a(istr, new FileOutputStream(fileObj))) {
			throw new IOException("FileUtils.WriteToFile failed, got: " + filename);
		}
	}

	/* splits text into lines of at most maxLength characters, breaking over-long words */
	public static void splitIntoLines(ArrayList lines, String text, String separator, int maxLength) {
		// String.split treats separator as a regular expression. Any word longer than maxLength is
		// cut into maxLength sized chunks, so maxLength must be above zero or the cutting loop
		// never ends. Empty words are dropped here.
		ArrayList words = new ArrayList();
		for (String word : text.split(separator)) {
			if (word.length() > maxLength) {
				for (; word.length() > maxLength; word = word.substring(maxLength, word.length())) {
					words.add("" + word.substring(0, maxLength));
				}
				if (word.length() > 0) {
					words.add(word);
				}
			} else if (word.length() > 0) {
				words.add(word);
			}
		}

		int size = words.size();
		int next;
		// Lines are filled greedily with words joined by single spaces. With maxLength 4,
		// "abcdefgh ij" gives words "abcd", "efgh" and "ij" and three lines. The fit test adds the
		// word's length to the current line's length without counting the joining space.
		for (int start = 0; start < size; start = next) {
			String line = "";
			next = start;
			while (next < size) {
				int length = line.length();
				if (((String) words.get(next)).length() + length > maxLength) {
					break;
				}
				if (((String) words.get(next)).length() == 0) {
					next++;
					continue;
				}
				line = (next != start ? line + " " : line) + (String) words.get(next);
				next++;
			}
			lines.add(line);
		}
	}

	/**
	 * Reads outRect as lookupEntry fills it. A row id above zero updates that row's total;
	 * otherwise a new row is inserted only when total is positive.
	 */
	public static void drawSlot(VersionStore vstore, int type, int id, int total, int[] outRect) {
		if (outRect[0] > 0) {
			vstore.updateVersion(outRect[0], total);
		} else if (total > 0) {
			vstore.insertVersion(type, id, total);
		}
	}

	/* if true, external storage is available */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * All four bounds are inclusive, and y is compared with a top bound expected to be the smaller
	 * value.
	 */
	public static boolean isInsideRect(float x, float y, float x_LeftBound, float x_RightBound, float y_TopBound, float y_BottomBound) {
		if (x < x_LeftBound)
			return false;
		if (x > x_RightBound)
			return false;
		if (y < y_TopBound)
			return false;
		if (y > y_BottomBound)
			return false;
		return true;
	}

	/**
	 * Compares version strings character by character, ignoring case, not numerically; "2.0"
	 * against a device reporting "3.0" is negative, so the result is true.
	 */
	public static boolean supportsGlEs(Activity actPreload, String gles) {
		final String glEsVersion = ((ActivityManager) actPreload.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().getGlEsVersion();
		final int comp = gles.compareToIgnoreCase(glEsVersion);
		return comp <= 0;
	}

	/**
	 * Needs an active network that reports both available and connected; no active network gives
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager mgrConn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return mgrConn.getActiveNetworkInfo() != null && mgrConn.getActiveNetworkInfo().isAvailable() && mgrConn.getActiveNetworkInfo().isConnected();
	}

	/**
	 * Replaces any existing file and writes data in blocks of at most 8192 bytes, so 20000 bytes
	 * go out as 8192, 8192 and 3616. An empty array yields an empty file and true. Any
	 * IOException, such as a missing parent directory, gives false, and the stream is closed in
	 * every case.
	 */
	public static boolean writeBytesToFile(String sPath, byte[] data) {
		boolean result = false;
		FileOutputStream fo = null;

		try {
			int ibCount;
			int ibCurPos;
			File fileObj = new File(sPath);
			if (fileObj.exists()) {
				fileObj.delete();
				fileObj.createNewFile();
			}

			fo = new FileOutputStream(fileObj);
			ibCount = data.length; /* count of bytes remaining to write */
			ibCurPos = 0; /* current base offset for call to write */
			while (true) {
				int ibWriteNow = Math.min(ibCount, 8192);
				if (ibWriteNow > 0) { /* we do not allow zero-length writes */
					fo.write(data, ibCurPos, ibWriteNow);
					ibCount -= ibWriteNow;
					ibCurPos += ibWriteNow;
				} else {
					break;
				}
			}
			fo.flush();
			result = true;
		} catch (IOException ioex) {
			result = false;
		} finally {
			if (fo != null) {
				try {
					fo.close();
				} catch (IOException cex) {
				}
			}
		}

		return result;
	}

	/**
	 * Extracts the archive cached under the md5 of resourceUrl. Each file entry goes to the path
	 * hashed from a folder prefix, chosen by info.index as parseResourceIndex sets it, plus the
	 * entry name. The archive is deleted whether or not extraction succeeded. Returns false when
	 * the archive is missing or a read or write fails; entries already written stay in place.
	 */
	public static boolean unzipResourcePack(Line info, String resourceUrl) {
		boolean bResult = true;

		final byte[] bytBuffer = new byte[8192];
		FileInputStream fileInputStream = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		ZipInputStream zis = null;
		File theRealFile = new File(AppUtils.getImagePath(AppUtils.md5Hex(resourceUrl)));
		try {
			fileInputStream = new FileInputStream(theRealFile);
			zis = new ZipInputStream(new BufferedInputStream(fileInputStream));
			ZipEntry ze;
			ImageCache.getInstance();
			while ((ze = zis.getNextEntry()) != null) {
				String fileName = ze.getName();
				if (ze.isDirectory()) {
					continue;
				}

				/* the pack type selects the folder the entry is cached under */
				String fullPathToImageUrl = null;
				final StringBuffer sb = new StringBuffer();
				switch (info.index) {
					case 1:
						fullPathToImageUrl = sb.append("map/").append(fileName).toString(); //$NON-NLS-1$
						break;
					case 2:
						fullPathToImageUrl = sb.append("object/").append(fileName).toString(); //$NON-NLS-1$
						break;
					case 3:
						fullPathToImageUrl = sb.append("thumb/").append(fileName).toString(); //$NON-NLS-1$
						break;
					case 7:
						fullPathToImageUrl = sb.append("character1/").append(fileName).toString(); //$NON-NLS-1$
						break;
					case 8:
						fullPathToImageUrl = sb.append("ammo/").append(fileName).toString(); //$NON-NLS-1$
						break;
					case 9:
						fullPathToImageUrl = sb.append("boost/").append(fileName).toString(); //$NON-NLS-1$
						break;
					case 10:
						fullPathToImageUrl = sb.append("demo/").append(fileName).toString(); //$NON-NLS-1$
						break;
					case 11:
						fullPathToImageUrl = sb.append("shop/").append(fileName).toString(); //$NON-NLS-1$
						break;
					case 12:
						fullPathToImageUrl = sb.append("cardpayment/").append(fileName).toString(); //$NON-NLS-1$
						break;
					case 13:
						fullPathToImageUrl = sb.append("text1/").append(fileName).toString(); //$NON-NLS-1$
						break;
					case 14:
						fullPathToImageUrl = sb.append("boss/").append(fileName).toString(); //$NON-NLS-1$
						break;
					case 15:
					case 16:
						fullPathToImageUrl = sb.append("mapicon/").append(fileName).toString(); //$NON-NLS-1$
						break;
					default:
						fullPathToImageUrl = null;
				}

				// Entry names are hashed into flat file names, so the cache has no subfolders per
				// pack, and lookups must hash the same prefix plus name.
				final File f = new File(getImagePath(md5Hex(fullPathToImageUrl)));
				if (f.exists()) {
					f.delete();
				}

				f.createNewFile();

				fos = new FileOutputStream(f);
				bos = new BufferedOutputStream(fos, 8192);

				int bytesRead = 0;
				while ((bytesRead = zis.read(bytBuffer, 0, 8192)) != -1) {
					bos.write(bytBuffer, 0, bytesRead);
				}

				// Each output file is closed before the next entry, and the fields are cleared so
				// the finally block does not close them twice.
				bos.flush();
				bos.close();
				bos = null;
				fos = null;

				final String msg = "unzip " + fullPathToImageUrl;
			}
		} catch (FileNotFoundException ex) {
			bResult = false;
		} catch (IOException ex) {
			bResult = false;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException ex) {
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
				}
			}

			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException ex) {
				}
			}

			if (zis != null) {
				try {
					zis.close();
				} catch (IOException ex) {
				}
			}
		}

		if (theRealFile.exists()) {
			theRealFile.delete();
		}

		return bResult;
	}

	/**
	 * Runs a ParabolicMover through GameObject.globals.shadow.moveAlongPath between the two
	 * points. Returns the velocity pro reports at its full duration, followed by that duration;
	 * running is set before the call.
	 */
	public static float[] computeLaunchVector(float x, float y, float ptX, float ptY) {
		final Vector2 vel = new Vector2();
		ParabolicMover pro = new ParabolicMover();

		pro.running = true;
		GameObject.globals.shadow.moveAlongPath(pro, new Vector2(ptX, ptY), new Vector2(x, y), 1);
		pro.velocityAt(vel, pro.duration);

		return new float[] { vel.x, vel.y, pro.duration };
	}

	/**
	 * Reads the cached file for ImageCache.buildPath(13, fontId) as space separated integers. Line
	 * breaks vanish when lines are joined, so numbers must be separated by spaces even across
	 * lines: "1 2" then "3" parses as 1 and 23. A missing file or any non-numeric token returns
	 * null.
	 */
	public static int[] loadIntArray(int fontId) {
		int[] arr = null;
		FileInputStream fstream = null;
		try {
			ImageCache.getInstance();
			String path = getImagePath(String.valueOf(AppUtils.md5Hex(ImageCache.buildPath(13, fontId))));
			fstream = new FileInputStream(path);
			DataInputStream in = new DataInputStream(fstream);
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine;
			StringBuilder sb = new StringBuilder();
			/* Read File Line By Line */
			while ((strLine = br.readLine()) != null) {
				sb.append(strLine);
			}

			String strData = sb.toString();
			String[] strCharArray = strData.split(" ");

			arr = new int[strCharArray.length];
			for (int t = 0; t < strCharArray.length; t++) {
				arr[t] = Integer.parseInt(strCharArray[t]);
			}

			/* Close the input stream */
			in.close();
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
			arr = null;
		} finally {
			if (fstream != null) {
				try {
					fstream.close();
				} catch (IOException cex) {
				}
			}
		}

		return arr;
	}

	/**
	 * Returns the largest power of two not above value, capped at 2048: 700 gives 512, 1500 gives
	 * 1024, and anything below 1 falls through to 1.
	 */
	public static int roundDownToPowerOfTwo(int value) {

		if (value >= 2048) {
			return 2048;
		}

		for (int i = powersOfTwo.length - 1; i >= 0; i--) {
			if (value >= powersOfTwo[i]) {
				return powersOfTwo[i];
			}
		}

		return 1;
	}

	/**
	 * Always under external storage whatever its mount state, plus the configured cache path and
	 * "/imgs"; callers pass an md5Hex result as filename.
	 */
	public static String getImagePath(String filename) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + ServerConfig.cacheDirPath + "/imgs" + File.separator + filename;
	}

	/**
	 * Splits a sequence into pieces that each fit Line_Max_width. A piece grows one character at a
	 * time while the last end that still fit is remembered. With a width fitting three characters,
	 * "abcdefg" yields "abc", "def" and "g". A piece whose first character alone is too wide is
	 * still emitted as that one character, so the scan always advances.
	 */
	private static List wrapWordsInto(org.andengine.opengl.a.e pFont, CharSequence pCharsSequence, List pOutArrayList, float Line_Max_width) {
		int nCharSequenceLength = pCharsSequence.length();

		boolean areWeAtWord = false;
		int splitWordEndPos = 0;
		int functionSubstringEndIndex = 0;
		int splitWordStartPos = 0;

		for (int isCurrentWord = 0; isCurrentWord < nCharSequenceLength; isCurrentWord++) {
			if (pCharsSequence.charAt(isCurrentWord) != ' ') {
				if (areWeAtWord) {
					splitWordEndPos = isCurrentWord + 1;
				} else {
					splitWordEndPos = isCurrentWord + 1;
					areWeAtWord = true;
					functionSubstringEndIndex = splitWordEndPos;
					splitWordStartPos = isCurrentWord;
				}
			}

			// A space leaves the end unchanged, so it does not widen a piece until the next
			// non-space character.
			if (areWeAtWord) {
				float fWidth = org.andengine.opengl.a.d.a(pFont, pCharsSequence, splitWordStartPos, splitWordEndPos);
				if (isCurrentWord == (nCharSequenceLength - 1)) {
					if (fWidth <= Line_Max_width) {
						/* full word can be drawn */
						pOutArrayList.add(pCharsSequence.subSequence(splitWordStartPos, splitWordEndPos));
					} else {
						/* partial word can be drawn */
						pOutArrayList.add(pCharsSequence.subSequence(splitWordStartPos, functionSubstringEndIndex));
						// At the final character, an overflowing piece is emitted up to its last
						// fitting end, and that character becomes its own piece when the piece
						// held more than one character.
						if (splitWordStartPos != isCurrentWord) {
							pOutArrayList.add(pCharsSequence.subSequence(isCurrentWord, splitWordEndPos));
						}
					}
				} else if (fWidth <= Line_Max_width) {
					functionSubstringEndIndex = splitWordEndPos;
				} else {
					pOutArrayList.add(pCharsSequence.subSequence(splitWordStartPos, functionSubstringEndIndex));
					// Rewinds so the loop increment resumes at the first character not yet
					// emitted.
					isCurrentWord = functionSubstringEndIndex - 1;
					areWeAtWord = false;
				}
			}
		}
		return pOutArrayList;
	}

	/**
	 * Reads the pack index JSON. The carrier check picks the base source stored in Pack.packName;
	 * first is the source and second is the source plus the file. One Line is built for each pack
	 * key. Any missing key or parse error returns null, though Pack.packName may already have
	 * changed.
	 */
	public static TextBlock parseResourceIndex(Context activity, String content) {
		TextBlock result = null;
		try {
			result = new TextBlock();
			JSONObject json = new JSONObject(content);
			if (isVietnamCarrier(activity)) {
				Pack.packName = json.getString("baseSource");
			} else {
				Pack.packName = json.getString("baseSourceEn");
			}

			result.first = json.getString("source");
			result.second = result.first + json.getString("file");
			result.lines = new ArrayList();

			final String[] mapId = new String[] { "boost", "map", "thumb", "object", "mapicon", "text", "shop", "demo", "character", "boss" };
			// Parallel to mapId: each key's number becomes that Line's index and selects a case in
			// unzipResourcePack. "boost" maps to 9, and "character" maps to 7, which extracts
			// under "character1/".
			final int[] sig = new int[] { 9, 1, 3, 2, 15, 13, 11, 10, 7, 14, };
			final int len = mapId.length;
			for (int i = 0; i < len; i++) {
				Line info = parseResourcePack(json, mapId[i], sig[i]);
				if (info == null) {
					return null;
				}

				result.lines.add(info);
			}
		} catch (Exception error) {
			result = null;
		}

		return result;
	}

	/**
	 * finish and startActivity act on the same activity, leaving the splash screen in its place.
	 */
	static void restartSplash(Activity activity) {
		activity.finish();
		activity.startActivity(new Intent(activity, SplashActivity.class));
	}

	/**
	 * Draws size 30 text with a 2 pixel stroke at baseline (60, 90) in the default typeface;
	 * nothing is measured or clipped.
	 */
	public static void drawCaption(Bitmap bitmap, String txt, int textcolor) {

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		paint.setTextSize(30);
		Canvas cv = new Canvas(bitmap);
		paint.setColor(textcolor);
		paint.setStrokeWidth(2);
		cv.drawText(txt, 60, 90, paint);
	}

	/**
	 * Checks if external storage is available for read and write
	 **/
	public static boolean isExternalStorageReady() {
		// Same mount check as isExternalStorageMounted.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;

		}

		return false;
	}

	/**
	 * True only when the first three digits of the network operator code parse to 452. An empty
	 * code gives false; a code too short or not numeric is caught and also gives false. The result
	 * selects alternative keys and hosts in the parsers and in buildServerUrl.
	 */
	public static boolean isVietnamCarrier(Context context) {
		final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String numCode = manager.getNetworkOperator();
		if (TextUtils.isEmpty(numCode)) {
			return false;
		}

		try {
			final int mCC = Integer.parseInt(numCode.substring(0, 3));
			if (mCC == 452) {
				return true;
			}
		} catch (Exception error) {
			/* empty body */
		}

		return false;
	}

	/**
	 * When ServerConfig.host is set, context is not used, which lets getMapSource pass null. In
	 * that branch the first character of resourceDir is dropped because getBaseUrl already ends
	 * with "/". Otherwise the scheme prefix, one of two hosts chosen by the carrier check,
	 * resourceDir and path are joined.
	 */
	public static String buildServerUrl(Context context, String path) {
		// With the address setting (ServerConfig) the resources come from the HTTP base.
		if (ServerConfig.host != null) {
			return getBaseUrl() + ServerConfig.resourceDir.substring(1) + path;
		}
		final StringBuffer buffy = new StringBuffer();
		buffy.append(ServerConfig.schemePrefix);
		if (AppUtils.isVietnamCarrier(context)) {
			buffy.append("res-local.example");
		} else {
			buffy.append("res-global.example");
		}

		buffy.append(ServerConfig.resourceDir).append(path);

		return buffy.toString();
	}

	/* builds full pathname to save sound file to and returns the string */
	public static String getVoicePath(String filename) {
		final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + ServerConfig.cacheDirPath + "/voices" + File.separator + filename;
		final File f = new File(path);
		// Creates parent directories and deletes any file already at the path, so the caller gets
		// an unused path and an earlier file of that name is lost.
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
			if (f.exists()) {
				f.delete();
			}
		}

		return path;
	}

	/**
	 * Loads META-INF/config.properties through the class loader of the context's class, and
	 * try-with-resources closes the stream. A missing resource gives a null stream, which
	 * Properties.load rejects, so any failure returns null.
	 */
	public static Properties loadConfigProperties(Context context) {
		try (InputStream in = context.getClass().getClassLoader().getResourceAsStream("META-INF/config.properties")) {
			final Properties properties = new Properties();
			properties.load(in);

			return properties;
		} catch (Exception error) {
			final String msg = "Read config: " + error.getMessage();
		}

		return null;
	}

	public static void doNothing() {
	}

	/**
	 * inJustDecodeBounds makes decoding fill only outWidth, outHeight and outMimeType without
	 * allocating pixels. An asset that cannot be opened yields fresh options with those fields at
	 * their defaults.
	 */
	public static BitmapFactory.Options readImageOptions(Context context, String assetName) {
		InputStream istr;
		try {
			istr = context.getAssets().open(assetName);
		} catch (Exception e) {
			istr = null;
			e.printStackTrace();
		}

		BitmapFactory.Options opts = null;
		if (istr != null) {
			opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(istr, null, opts);
			try {
				istr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			opts = new BitmapFactory.Options();
		}

		return opts;
	}

	/**
	 * A null or empty number becomes "".
	 */
	public static String getPhoneNumber(Context context) {
		final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String phoneNumber = manager.getLine1Number();

		return TextUtils.isEmpty(phoneNumber) ? "" : phoneNumber;
	}

	/**
	 * Hashes the platform default encoding of message and prints the digest as positive hex.
	 * BigInteger omits leading zeros, so the result can be shorter than 32 characters, and every
	 * cache path built with it depends on this exact form. A null message throws.
	 */
	public static String md5Hex(String message) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return new BigInteger(1, md.digest(message.getBytes())).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	public static void doNothing2() {
	}

	/**
	 * Without a host, returns Pack.packName as last stored, for example by parseMapData or
	 * parseResourceIndex.
	 */
	public static String getMapSource() {
		// With the address setting (ServerConfig) the packs and files come from the HTTP base.
		return ServerConfig.host != null ? buildServerUrl(null, "") : Pack.packName;
	}

	/**
	 * Joins ServerConfig parts with a trailing slash; buildServerUrl relies on that slash.
	 */
	public static String getBaseUrl() {
		return ServerConfig.schemePrefix + ServerConfig.fileBase2 + ServerConfig.ext140b + ServerConfig.ext30b + ServerConfig.ext16b + "/";
	}

	public static boolean fileExists(String filename) {
		return new File(filename).exists();
	}

	/**
	 * Returns "" for a status other than 200 or an unknown length (-1), null after an IOException,
	 * and otherwise the body read as UTF-8. The connection is disconnected in every case.
	 */
	public static String fetchUrlText(String urlString) {
		String string = "";
		HttpURLConnection urlConnection = null;
		try {
			final URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET"); //$NON-NLS-1$
			urlConnection.setRequestProperty("Content-Type", "//text plain"); //$NON-NLS-1$ //$NON-NLS-2$
			urlConnection.setRequestProperty("Connection", "close"); //$NON-NLS-1$ //$NON-NLS-2$
			if (urlConnection.getResponseCode() == HttpStatus.SC_OK) {
				InputStream in = urlConnection.getInputStream();
				if (urlConnection.getContentLength() != -1) {
					string = readStreamToString(in);
				}
			}
		} catch (IOException error) {
			string = null;
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return string;
	}

	/**
	 * Collects valid entries of the "data" array. "sms" entries become type 1 from content, phone
	 * and message; "card" entries become type 2 from card and message; other types are skipped. A
	 * required value that is empty or the literal text "null" drops its entry. The catch sits
	 * outside the loop, so an error keeps the cards collected so far and ignores the rest.
	 */
	public static ArrayList parseMessageList(String responseText) {
		final ArrayList array = new ArrayList();
		try {
			CardItem card = null;
			final JSONObject json = new JSONObject(responseText);
			final JSONArray jArray = json.getJSONArray("data");
			int len = jArray.length();
			for (int i = 0; i < len; i++) {
				final JSONObject jCard = jArray.getJSONObject(i);
				final String type = jCard.getString("type");
				if ("sms".equalsIgnoreCase(type)) {
					card = new CardItem();
					card.type = 1;
					card.text = jCard.getString("content");
					card.code = jCard.getString("phone");
					card.message = jCard.getString("message");
					if (TextUtils.isEmpty(card.code) || "null".equalsIgnoreCase(card.code)) {
						continue;
					}

					if (TextUtils.isEmpty(card.text) || "null".equalsIgnoreCase(card.text)) {
						continue;
					}

					array.add(card);
				} else if ("card".equalsIgnoreCase(type)) {
					card = new CardItem();
					card.type = 2;
					card.number = jCard.getString("card");
					card.message = jCard.getString("message");
					if (TextUtils.isEmpty(card.number) || "null".equalsIgnoreCase(card.number)) {
						continue;
					}

					array.add(card);
				}
			}
		} catch (Exception jError) {
			/* empty body */
		}

		return array;
	}

	/**
	 * Applies the same sms rules as parseMessageList but returns the first valid sms entry and
	 * ignores cards; returns null when none is found or parsing fails.
	 */
	public static CardItem parseFirstMessage(String responseText) {
		try {
			CardItem card = null;
			final JSONObject json = new JSONObject(responseText);
			final JSONArray jArray = json.getJSONArray("data");
			int len = jArray.length();
			for (int i = 0; i < len; i++) {
				final JSONObject jCard = jArray.getJSONObject(i);
				final String type = jCard.getString("type");
				if ("sms".equalsIgnoreCase(type)) {
					card = new CardItem();
					card.type = 1;
					card.text = jCard.getString("content");
					card.code = jCard.getString("phone");
					card.message = jCard.getString("message");
					if (TextUtils.isEmpty(card.code) || "null".equalsIgnoreCase(card.code)) {
						continue;
					}

					if (TextUtils.isEmpty(card.text) || "null".equalsIgnoreCase(card.text)) {
						continue;
					}

					return card;
				}
			}
		} catch (Exception jError) {
			/* empty body */
		}

		return null;
	}

	/**
	 * A zero-length file counts as missing and is deleted, so the next check also reports it
	 * absent.
	 */
	public static boolean hasCachedImage(String urlString) {
		boolean bExists = false;
		final File f = new File(getImagePath(String.valueOf(md5Hex(urlString))));
		if (f.exists()) {
			if (f.length() == 0) {
				f.delete();
			} else {
				bExists = true;
			}
		}

		return bExists;
	}
}
