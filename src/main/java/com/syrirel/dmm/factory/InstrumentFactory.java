package com.syrirel.dmm.factory;

import com.syrirel.dmm.enumeration.InstrumentModel;
import com.syrirel.dmm.instrument.AbstractInstrument;
import com.syrirel.dmm.instrument.F884X;

/**
 * Creates instances of instruments for the engine to use
 * 
 *
 */
public class InstrumentFactory {
	
	/**
	 * Private, so the single instance from getInstance is the only factory.
	 */
	private InstrumentFactory () {
		
	}
	
    public AbstractInstrument getInstrument(InstrumentModel instModel) {
		AbstractInstrument returnInst = null;
		
		// A model with no branch here leaves returnInst null, and the calls below then throw
		// NullPointerException.
		if (instModel == InstrumentModel.F884XA) {
			
			returnInst = new F884X();
			
		}
		
		/* Tell the instrument where its binaries and procedures are stored */
		returnInst.setBinariesDirectory(procedureRootDirectory + returnInst.getDirectoryName() + fileSep + "bin" + fileSep);
		// For example, root "/data/" and directory "F884X" give "/data/F884X/procedures/". The
		// root must end with a separator and be set before the first call.
		returnInst.setProcedureDirectory(procedureRootDirectory + returnInst.getDirectoryName() + fileSep + "procedures" + fileSep);
		
		return returnInst;
    }
    
    /**
     * Created once when the class loads.
     */
    public static InstrumentFactory getInstance() {
    	return instrumentFactory;
    }
    
    public String getProcedureRootDirectory() {
		return procedureRootDirectory;
	}

	public void setProcedureRootDirectory(String procedureRootDirectory) {
		this.procedureRootDirectory = procedureRootDirectory;
	}
	
	/** The one and only instrument factory */
	private static volatile InstrumentFactory instrumentFactory = new InstrumentFactory();
	
	/** The resource file separator */
	private String fileSep = System.getProperty("file.separator");
	
	/** The directory where instrument data files are stored */
	private String procedureRootDirectory;
	
}
