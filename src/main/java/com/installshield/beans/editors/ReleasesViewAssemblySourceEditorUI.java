/*
 * Keeps the assembly-reference table's build-configuration lists in step with a release's edited
 * list of assembly sources. readFromEditor keeps the list as it was before editing, and it must
 * run before writeToEditor, which compares that list with the edited one. When sources were
 * removed, every source's list loses the current configuration's id and the remaining sources get
 * it back. A source's list reads "ALL" whenever it would name every build configuration.
 */
package com.installshield.beans.editors;

import com.installshield.database.designtime.ISAssemblyReferenceDef;
import com.installshield.database.designtime.ISDatabaseDef;
import com.installshield.isje.ISJE;
import com.installshield.isje.build.BaseBuildConfiguration;
import com.installshield.isje.build.BuildConfiguration;
import com.installshield.isje.build.BuildSection;
import com.installshield.isje.product.ProductProject;

import java.beans.PropertyEditor;
import java.util.Vector;

public class ReleasesViewAssemblySourceEditorUI extends StringArrayEditorUI
{
	/**
	 * Id of the build configuration being edited, taken from the editor's bean in writeToEditor
	 * and used by every helper below.
	 */
	private Integer buildConfigID;
	/**
	 * Source list as it stood before editing. setConfigIDs compares its length with the new list.
	 */
	private String[] originalVal;
	
	public void readFromEditor( PropertyEditor editor )
	{
		super.readFromEditor( editor );
		originalVal = (String[]) editor.getValue();
	}

	public void writeToEditor( PropertyEditor editor )
	{
		super.writeToEditor( editor );
	
		// Other beans get the plain string-array write and no database change.
		if( ((StringArrayEditor)editor).getBean() instanceof BuildConfiguration )
		{
			BaseBuildConfiguration bean = 
				(BuildConfiguration)((StringArrayEditor)editor).getBean();

			buildConfigID = new Integer( bean.getId() );
			setConfigIDs( (String[]) editor.getValue() );
		}
	}
	
	// Only acts when sources were removed from the list: drops this build
	// configuration from every source that had it, then re-adds it to the
	// remaining ones.
	private void setConfigIDs( String[] newIDs )
	{
		if( originalVal.length <= newIDs.length )
			return;
		
		String[] result = null;
		
		ISDatabaseDef isDatabaseDef = 
			((ProductProject)ISJE.getISJE().getCurrentProject()).getISDatabaseDef();
			
		ISAssemblyReferenceDef assemblyReferenceDef =
			new ISAssemblyReferenceDef( isDatabaseDef.getConnectionDef() );

		String[] sources = assemblyReferenceDef.getSources();
		
		for( int i = 0; i < sources.length; i++ )
		{
			// Seeding result with the stored list means a source that never held this id is
			// written back unchanged.
			String[] buildConfigID = result = assemblyReferenceDef.getBuildConfigID( sources[i] );

			Vector vector = new Vector();
			for( int j = 0; j < buildConfigID.length; j++ )
				vector.add( buildConfigID[j] );
				
			// A source marked "ALL" also holds this id, so it is expanded and trimmed as well.
			if( vector.contains( this.buildConfigID.toString() ) || 
				vector.contains( "ALL" ) )	
					result = removeIDFromDB( buildConfigID );	
					
			assemblyReferenceDef.setBuildConfigIDs( result, sources[i] );
		}
		
		// Each remaining source gets the id appended, and a full list collapses back to "ALL".
		for( int i = 0; i < newIDs.length; i++ )
			assemblyReferenceDef.setBuildConfigIDs( resetNewIDS(assemblyReferenceDef.getBuildConfigID( newIDs[i] )),
													newIDs[i] );
	}
	
	private String[] removeIDFromDB( String[] configIDs )
	{
		// "ALL" is first expanded to the explicit ids "0" up to count-1, so that one id can be
		// taken out.
		if( configIDs.length == 1 && configIDs[0].equalsIgnoreCase("ALL") )
			configIDs = getAllConfigIDS( configIDs );

		// The result is sized one shorter because the id is expected exactly once. For example,
		// ["0","1","2"] without id 1 gives ["0","2"].
		String[] result = new String[configIDs.length-1];
		int i = 0;
			
		for( int j = 0; j < configIDs.length; j++ )
		{
			if( !configIDs[j].equals( buildConfigID.toString() ) )
			{
				result[i] = configIDs[j];
				i++;
			}
		}
	
		return result;
	}
			
	private String[] resetNewIDS( String[] configIDs )
	{
		String[] result = new String[configIDs.length+1];
		
		System.arraycopy( configIDs, 0, result, 0, configIDs.length );
		result[ result.length-1 ] = buildConfigID.toString();
		
		return setALLBuildID( result );
	}
				
	/**
	 * The argument is ignored. The count of BuildConfiguration entries in the "Build" section
	 * gives the ids "0" to count-1, so three configurations give ["0","1","2"].
	 */
	private String[] getAllConfigIDS( String[] configIDs )
	{
		BuildSection sectionByName = (BuildSection)
				((ProductProject)ISJE.getISJE().getCurrentProject()).
								getSectionByName("Build");
			
		int buildConfigurationCount = sectionByName.getBuildConfigurationCount();
		int i = 0;
				
		for( int j = 0; j < buildConfigurationCount; j++ )
			if( sectionByName.getBuildConfiguration(j) instanceof BuildConfiguration )
				i++;
		
		String[] result = new String[i];
		
		for( int j = 0; j < i; j++ )
			result[j] = (new Integer(j)).toString();
		return result;
	}
		
	private String[] setALLBuildID( String[] configIDs )
	{
		// Only lengths are compared. With three configurations, ["0","2"] plus "1" has length 3
		// and becomes ["ALL"].
		int buildConfigurationCount = getAllConfigIDS( configIDs ).length;
		
		if( buildConfigurationCount == configIDs.length )
		{
			String[] result = new String[1];
			result[0] = "ALL";
			return result;
		}
		
		return configIDs;
	}
}
