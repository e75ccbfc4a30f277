package vn.me.magestrike.battle;

/**
 * Processing status. TurnController sets XuLyXong when it does not defer.
 */
public enum ProcessState
{
	chuaXyLy, DangXuLy, XuLyXong;
}
