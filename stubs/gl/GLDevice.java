// Stand-in for the GPU driver: one EGL10 and one GL10/GL11/GL11Ext object. Every call succeeds
// and draws nothing; EGL hands out one config, display, context and surface.
package gl;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class GLDevice {
    private static int nextTexture;
    private static final EGLConfig CONFIG = new EGLConfig() { };
    private static final GL GL_OBJECT = (GL) proxy(GL10.class, GL11.class, GL11Ext.class);
    private static final EGL10 EGL = (EGL10) proxy(EGL10.class);

    public static EGL10 egl() {
        return EGL;
    }

    private static Object proxy(Class<?>... types) {
        return Proxy.newProxyInstance(GLDevice.class.getClassLoader(), types, GLDevice::call);
    }

    private static synchronized Object call(Object self, Method m, Object[] a) {
        switch (m.getName()) {
        case "eglGetDisplay": return new EGLDisplay() { };
        case "eglCreateWindowSurface": return new EGLSurface() { };
        case "eglCreateContext": return new EGLContext() {
            @Override
            public GL getGL() {
                return GL_OBJECT;
            }
        };
        case "eglChooseConfig":
            ((int[]) a[4])[0] = 1;
            if (a[2] != null) ((EGLConfig[]) a[2])[0] = CONFIG;
            return true;
        case "eglGetError": return EGL10.EGL_SUCCESS;
        case "glGenTextures":
            for (int i = 0; i < (Integer) a[0]; i++) ((int[]) a[1])[(Integer) a[2] + i] = ++nextTexture;
            return null;
        case "hashCode": return System.identityHashCode(self);
        case "equals": return self == a[0];
        case "toString": return "GLDevice";
        default:
            Class<?> type = m.getReturnType();
            // Every other boolean call answers true and every other primitive call zero, whatever
            // its arguments, where a real driver reports actual state.
            if (type == boolean.class) return true;
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
    }
}
