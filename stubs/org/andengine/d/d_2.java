// Stand-in for AndEngine's StreamUtils (copy a stream into a file and close both); renders nothing.
package org.andengine.d;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class d_2 {
	public static boolean a(InputStream in, OutputStream out) {
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
			out.flush();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try { in.close(); } catch (IOException e) { }
			try { out.close(); } catch (IOException e) { }
		}
	}
}
