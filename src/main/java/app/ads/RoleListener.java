package app.ads;

/**
 * Callbacks for a role being selected, removed, changed or added.
 */
public interface RoleListener<Role extends BoardTile>  {
	
	public void onRoleSelected(Role role);
	
	public void onRoleRemoved(Role role);
	
	public void onRoleChanged(Role role);
	
	public void onRoleAdded(Role role);

}
