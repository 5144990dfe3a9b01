/*
 * Starts the upgrade program. It adds a log file to the root logger, then reads two command-line
 * options: -d for the procedure directory and -l for the logging level. It sets the root logging
 * level and gives the procedure root directory to the instrument factory, and only then starts the
 * upgrade UI on its own thread, so the factory is already set up when the UI first uses it.
 */
package com.syrirel.dmm.net;

import com.syrirel.dmm.factory.InstrumentFactory;
import com.syrirel.dmm.ui.Fluke884xUpgradeApp;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class FirmwareUpgrade {

    private String fileSep = System.getProperty("file.separator");
    Logger rootLogger = Logger.getRootLogger();
    Logger thisLogger = Logger.getLogger(this.getClass());

    public static void main(final String[] args) throws Exception {
        new FirmwareUpgrade().doMain(args);
    }

    public  void doMain(final String[] args) throws Exception {
        // Log lines go to log.txt in the working directory, next to any appenders already on the
        // root logger.
        FileAppender fileAppender = new FileAppender(new PatternLayout(
                "%d [%t] %-5p %c - %m%n"), "log.txt");

        rootLogger.addAppender(fileAppender);

        CommandLineParser parser = new PosixParser();
        CommandLine cmdLine = null;

        Options options = new Options();
        // OptionBuilder keeps its settings in static state until create is called, so each
        // option's group of calls has to stay together and end with create.
        OptionBuilder.hasArg();
        OptionBuilder.withLongOpt("procedure-directory");
        OptionBuilder.withArgName("directory");
        OptionBuilder.withValueSeparator('=');
        OptionBuilder.withDescription("The procedure file location");
        Option procedureDirectoryOption = OptionBuilder.create("d");
        options.addOption(procedureDirectoryOption);

        OptionBuilder.hasArg();
        OptionBuilder.withLongOpt("logging-level");
        OptionBuilder.withArgName("loglevel");
        OptionBuilder.withValueSeparator('=');
        OptionBuilder
        .withDescription("Set logging level (DEBUG, INFO, WARN, ERROR, FATAL)");
        Option loggingLevelOption = OptionBuilder.create("l");
        options.addOption(loggingLevelOption);

        // Create a Parser for the command line passed into this jar file.
        // Output help usage if unparsable arguments are passed in
        try {
            // If the arguments don't parse, the help text is printed and the program exits with
            // status 1, so cmdLine is never used while null.
            cmdLine = parser.parse(options, args);
        } catch (Exception e) {
            this.printHelp(options);
            System.exit(1);
        }

        try{
            // With no -l the level is DEBUG, and log4j also falls back to DEBUG for a name it
            // doesn't recognize.
            rootLogger.setLevel(Level.toLevel(cmdLine.getOptionValue(
                    loggingLevelOption.getOpt(), "DEBUG").toUpperCase()));

            String procedureRootDirectory = cmdLine.getOptionValue(
                    procedureDirectoryOption.getOpt(),
                    System.getProperty("user.dir") + fileSep + "instruments"
                    + fileSep);

            // A separator is added if missing; on Unix, "-d /opt/procs" becomes "/opt/procs/".
            if (!procedureRootDirectory.endsWith(fileSep)){
                procedureRootDirectory = procedureRootDirectory + fileSep;
            }

            InstrumentFactory instFactory = InstrumentFactory.getInstance();
            instFactory.setProcedureRootDirectory(procedureRootDirectory);

            // The new thread is not a daemon, so the JVM keeps running for the UI after doMain
            // returns.
            new Thread(){
                @Override
                public void run(){
                    Fluke884xUpgradeApp.main(new String[0]);
                }
            }.start();
        }catch (Exception e){
            thisLogger.error(e.getMessage(), e);
            System.exit(1);
        }
        return;
    }


    private void printHelp(final Options options) {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp("FirmwareUpgrade [options]", options);

    }
}
