package vn.me.magestrike.glsurfaceview;

/** The lock every GL thread and its view share. The byte argument is ignored. */
final class GLThreadManager {
    GLThreadManager(byte unused) {
    }
}
