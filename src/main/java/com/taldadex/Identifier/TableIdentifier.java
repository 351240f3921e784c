/*
 * Keeps a name of up to three dotted parts, both as one string in the base class and as separate
 * Identifier objects. Built from a string, the trimmed name is split on dots outside double quotes
 * and the parts are assigned from the right. Built from parts, the base name is their plain names
 * joined with dots, skipping nulls. getName rebuilds the name from the parts instead of the stored
 * string.
 */
package com.taldadex.Identifier;

public class TableIdentifier extends Identifier{
	
	/**
	 * Each part is null when the name has no such part.
	 */
	private Identifier firstPart=null;
	private Identifier secondPart=null;
	private Identifier thirdPart=null;

	public TableIdentifier(String userTQL) {
		super(userTQL);
		constructTableIdentifierFromString(userTQL);
	}

	public TableIdentifier(String userTQL,IdentifierMetadata metadata) {
		super(userTQL,metadata);
		constructTableIdentifierFromString(userTQL);
	}

	private void constructTableIdentifierFromString(String userTQL) {
		String[] srcParts = StringParser.split(userTQL.trim(), '.');
		// Reads the metadata the base constructor stored, so this must run after super; every part
		// shares that metadata.
		IdentifierMetadata metadata=super.getMetadata();
		// Parts are assigned from the right: a.b gives second a and third b, while more than three
		// parts, as in a.b.c.d, set only the third.
		if (srcParts.length == 3) {
			firstPart=new Identifier(srcParts[0],metadata);
			secondPart=new Identifier(srcParts[1],metadata);
		} else if (srcParts.length == 2) {
			secondPart=new Identifier(srcParts[0],metadata);
		}
		thirdPart=new Identifier(srcParts[srcParts.length - 1],metadata);
	}

	public TableIdentifier(Identifier thirdPart) {
		this(null, null, thirdPart);
	}
		
	public TableIdentifier(Identifier secondPart,Identifier thirdPart) {
		this(null,secondPart,thirdPart);
	}
	
	public TableIdentifier(Identifier firstPart,Identifier secondPart,Identifier thirdPart) {
		// thirdPart supplies the metadata and is dereferenced, so it must not be null; the other
		// two parts may be.
		super(getPlain(firstPart, secondPart, thirdPart),thirdPart.getMetadata());
		this.firstPart=firstPart;
		this.secondPart=secondPart;
		this.thirdPart=thirdPart;
	}

	private static String getPlain(Identifier firstPart, Identifier secondPart, Identifier thirdPart) {
		String first=null;
		String second=null;
		String third=null;
		if(firstPart!=null)
			first=firstPart.getPlainName();
		if(secondPart!=null)
			second=secondPart.getPlainName();
		if(thirdPart!=null)
			third=thirdPart.getPlainName();
			
		return StringParser.joinIgnoreNull(".", first,second,third);
	}

	public Identifier getFirstPart() {
		return firstPart;
	}

	public Identifier getSecondPart() {
		return secondPart;
	}

	public Identifier getThirdPart() {
		return thirdPart;
	}

	@Override
	public String getName() {
		// The name is built from each part's own getName, skipping absent parts without leaving an
		// empty segment.
		String first=null;
		String second=null;
		String third=null;
		if(firstPart!=null)
		first=firstPart.getName();
		if(secondPart!=null)
		second=secondPart.getName();
		if(thirdPart!=null)
		third=thirdPart.getName();			
		return StringParser.joinIgnoreNull(".", first,second,third);
	}
	
	public static void main(String[] args) {
		String first = "\"catalog\"";
		String third = "\"tablename.tbl\"";

		Identifier id1 = new Identifier(first);
		Identifier id2 = new Identifier(third);

		new QueryIdentifier(id1);
		new QueryIdentifier(id2);

		TableIdentifier ti=new TableIdentifier(id1, null, id2);
		System.out.println(ti.getName());
			
	}

}
