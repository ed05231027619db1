package app.message;

public interface Resolvable {
	/**
	 * resolve a var in this object
	 * @param context the resolver used for lookups
	 */
	public Object resolve(Resolvable.Resolver context);

	/**
	 * Supplies the path lookups that resolve uses.
	 */
	public static interface Resolver {
		/**
		 * lookup an object by path
		 * @param path the object path
		 */
		public Object lookup(String path);
	}

}
