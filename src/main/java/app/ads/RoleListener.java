package app.ads;

/**
 * Callbacks for a walking BoardTile after each step up, down, left or right.
 */
public interface RoleListener<Role extends BoardTile>  {
	
	public void onMovedRight(Role role);
	
	public void onMovedDown(Role role);
	
	public void onMovedLeft(Role role);
	
	public void onMovedUp(Role role);

}
