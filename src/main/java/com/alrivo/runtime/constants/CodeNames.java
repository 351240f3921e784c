/*
 * Holds fixed category labels, titles and messages for platform notifications, each event code
 * having a message and title pair.
 */
package com.alrivo.runtime.constants;

public class CodeNames {

  /**
   * Category labels under which the coded notifications below are grouped.
   */
  public static final String PLT_CATEGORY_001         = "First Event Received";
  public static final String PLT_CATEGORY_002         = "System Applications";
  public static final String PLT_CATEGORY_003         = "Auto Load Balancing";

  /**
   * Ends with a separator so that the component name can be appended straight after it.
   */
  public static final String PLT001_MESSAGE           = "First event received for the component : ";
  public static final String PLT001_TITLE             = "First Event Received";
  
  public static final String PLT002_MESSAGE           = "All system applications have been created, deployed and are running now.";
  public static final String PLT002_TITLE             = "Sys-Apps started";
  
  public static final String PLT003_MESSAGE           = "Monitoring application is not running";
  public static final String PLT003_TITLE             = "Monitor app not running";
  
  public static final String PLT004_MESSAGE           = "Notification application is not running";
  public static final String PLT004_TITLE             = "Notification app not running";
  
  public static final String PLT005_MESSAGE           = "Alert application is not running";
  public static final String PLT005_TITLE             = "Alert app not running";
  
  public static final String PLT006_MESSAGE           = "Auto Load Balancing started";
  public static final String PLT006_TITLE             = "Auto Load Balancing started";
  
  public static final String PLT007_MESSAGE           = "Auto Load Balancing succeeded";
  public static final String PLT007_TITLE             = "Auto Load Balancing succeeded";
  
  public static final String PLT008_MESSAGE           = "Auto Load Balancing failed";
  public static final String PLT008_TITLE             = "Auto Load Balancing failed";
  
  /**
   * Messages containing %s are format strings needing one argument, as in
   * String.format(INITIAL_CONNECTION_MESSAGE, name), which yields "Connection established with "
   * followed by name and a period.
   */
  public static final String INITIAL_CONNECTION_MESSAGE = "Connection established with %s.";
  public static final String INITIAL_CONNECTION_TITLE = "Connection successful";
  
  public static final String CONNNECTION_SUCCES_MESSAGE = "Connection retry with %s is successful.";
  public static final String CONNNECTION_SUCCES_TITLE = "Connection retry successful";
  
  public static final String CONNNECTION_FAILED_MESSAGE = "Connection with %s lost. Connection retry has initiated.";
  public static final String CONNNECTION_FAILED_TITLE = "Connection lost";
  
  /**
   * Each DDL message takes the DDL operation as its single %s argument.
   */
  public static final String DDL_PROCESSED_MESSAGE = "Flowbridge captured a DDL operation %s and will publish it to all subscribing streams and targets.";
  public static final String DDL_PROCESSED_TITLE = "Captured Schema Evolution";
  
  public static final String DDL_IGNORED_MESSAGE = "Flowbridge observed a DDL operation %s and ignored it as specified by your configuration.";
  public static final String DDL_IGNORED_TITLE = "DDL Operation Ignored";
  
  public static final String DDL_HALT_MESSAGE = "Flowbridge encountered unsupported DDL operation %s";
  /**
   * Unlike the other titles, this one also contains %s, so it needs its own argument when
   * formatted or the placeholder shows literally.
   */
  public static final String DDL_HALT_TITLE = "Unsupported DDL Operation Halted %s";
  
  /**
   * The quiesce pair holds exactly the same text as the halt pair, so a reader of the notification
   * cannot tell the two outcomes apart by wording.
   */
  public static final String DDL_QUISCE_MESSAGE = "Flowbridge encountered unsupported DDL operation %s";
  public static final String DDL_QUISCE_TITLE = "Unsupported DDL Operation Halted %s";
  
  /**
   * Takes, as its argument, the source that the first change record was read from; the trailing
   * space is part of the text.
   */
  public static final String FIRST_LCR_MESSAGE = "First Logical Change Record (LCR) read from %s ";
  public static final String FIRST_LCR_TITLE = "First LCR read";
  
}
