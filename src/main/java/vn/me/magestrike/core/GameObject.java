/*
 * Base for scene objects, with shared global state and two update hooks.
 */
package vn.me.magestrike.core;

public abstract class GameObject extends GuardedObject
{
    public static GameState globals = null;

    public abstract void update();

    public void update(float timeStep, GameObject parent)
    {
    }
}
