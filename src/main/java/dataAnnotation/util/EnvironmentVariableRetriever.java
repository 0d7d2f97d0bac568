/*
 * Reads the deployment's two base URLs, two base paths, mappings path and scripts path from
 * process environment variables. Each getter returns System.getenv directly, so it yields null
 * when the variable is unset. checkEnvironmentVariables validates five of them in a fixed order,
 * using GetURLContents for URLs and FileUtilities for path existence, and prints one message for
 * the first failure.
 */
package dataAnnotation.util;

/**
 * Reads the configured URLs and paths from environment variables.
 */
public class EnvironmentVariableRetriever {


	/**
	 * Names of the environment variables that are read.
	 */
	
	public final static String PML_BASEURL = "PML_BASEURL";
	public final static String PML_BASEPATH = "PML_BASEPATH";
	public final static String DATA_BASEPATH = "DATA_BASEPATH";
	public final static String DATA_BASEURL = "DATA_BASEURL";
	public final static String MAPPINGS_PATH = "MAPPINGS_PATH";
	/**
	 * The constant is named SCRIPTS_PATH but reads the variable CONFIG_SCRIPTS.
	 */
	public final static String SCRIPTS_PATH = "CONFIG_SCRIPTS";
	

	public static String getPML_BASEURL() {
		return System.getenv(PML_BASEURL);

	}
	
	public static String getPML_BASEPATH() {
		return System.getenv(PML_BASEPATH);

	}
	
	public static String getDATA_URL() {
		return System.getenv(DATA_BASEURL);

	}
	
	public static String getDATA_PATH() {
		return System.getenv(DATA_BASEPATH);

	}
	
	public static String getMAPPINGS_PATH() {
		return System.getenv(MAPPINGS_PATH);

	}
	
	public static String getScriptsPath() {
		return System.getenv(SCRIPTS_PATH);

	}

	
	/**
	 * Checks the variables in order and reports only the first one that is missing or invalid.
	 */
	public static boolean checkEnvironmentVariables()
	{
		boolean isAllOK = true;
		String pmlBaseURL = System.getenv(PML_BASEURL);
		String pmlBasePath = System.getenv(PML_BASEPATH);
		String dataBaseURL = System.getenv(DATA_BASEURL);
		String dataBasePath = System.getenv(DATA_BASEPATH);
		String mappingsPath = System.getenv(MAPPINGS_PATH);
		
		// The null test comes first so that short-circuiting keeps null from reaching
		// isWellFormedURL. Both URLs are checked before either path.
		if (pmlBaseURL==null||!GetURLContents.isWellFormedURL(pmlBaseURL)) 
		{
			isAllOK = false;
			System.out.println("bad pmlURL");
		}
		
		else if (dataBaseURL==null||!GetURLContents.isWellFormedURL(dataBaseURL)) 
		{
			isAllOK = false;
			System.out.println("bad dataURL");
		}
		
		else if (pmlBasePath==null||!FileUtilities.fileExists(pmlBasePath)) 
		{
			isAllOK = false;
			System.out.println("bad pmlpath");
		}
		
		else if (dataBasePath==null||!FileUtilities.fileExists(dataBasePath))
		{
			isAllOK = false;
			System.out.println("bad datapath");
			
		}
		
		else if (mappingsPath==null) 
		{
			isAllOK = false;
			System.out.println("bad mappingspath"); 
		}
		
		// This is true only when all five checks pass.
		return isAllOK;
	}
	
	
	
	
	
}
