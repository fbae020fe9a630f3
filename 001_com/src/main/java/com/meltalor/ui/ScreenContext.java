/*
 * Bundles the services screens are built with and creates new DialogContexts that inherit this
 * context's business listener and extras. Most services are exposed under several public field
 * names that the constructor points at the same object. business is the one mutable field: the
 * constructor does not set it, and it must be assigned before register is called.
 */
package com.meltalor.ui;

import java.util.HashMap;
import java.util.Map;

import com.meltalor.business.ChangeListener;
import com.meltalor.business.history.Workspace;
import com.meltalor.network.features.FeatureSet;

import org.apache.commons.lang.Validate;

/** Contains the dependencies required to create a {@link Screen}. */
public abstract class ScreenContext {
  /**
   * Used only by createScreen, into which the other factory-style methods all funnel.
   */
  private final DialogContextFactory factory;
  public final ContextRegistry navigator;
  public final ContextSettings dispatcher;
  /**
   * Left null by the constructor. createScreen copies whatever it holds at that moment, and
   * register refuses to run while it is null.
   */
  public ChangeListener business;
  public final BackgroundTaskFactory settings;
  public final boolean readOnly;
  
  /**
   * Its current entries are added to every screen created from this context.
   */
  public final Map extras = new HashMap();
  public final FeatureSet features;
  public final EmailContext emailContext;
  public final RefreshThrottle refreshThrottle;
  public final boolean offline;

  // The same dependencies under the names other callers use.
  public final ContextRegistry dialogs, registry, messages, printContext, notifier;
  public final ContextSettings presenters;
  public final ContextRegistry prompts;
  public final ContextSettings classes;
  public final BackgroundTaskFactory tasks, transaction, taskRunner, taskFactory, backgroundTasks, executors, jobQueue;
  /**
   * These five fields and extras are one and the same HashMap, because extras is initialised
   * first; a put through any of the names is visible through all of them.
   */
  public final Map outputHandlers = extras, actions = extras, icons = extras, exporters = extras, exportHandlers = extras;
  public final boolean singleUser;
  public final FeatureSet eventSource;
  public final EmailContext emailService;
  /** The last constructor argument: the sessions pass the user's end-to-end encryption. */
  public final boolean endToEndEnabled;
  
  public ScreenContext(
      DialogContextFactory factory,
      ContextRegistry navigator,
      ContextSettings dispatcher,
      BackgroundTaskFactory settings,
      boolean readOnly,
      FeatureSet features,
      EmailContext emailContext,
      RefreshThrottle refreshThrottle, 
      boolean offline) {
    // refreshThrottle is not checked and may be null; readOnly and offline are primitives.
    Validate.notNull(factory);
    Validate.notNull(navigator);
    Validate.notNull(dispatcher);
    Validate.notNull(settings);
    Validate.notNull(features);
    Validate.notNull(emailContext);
    
    this.factory = factory;
    this.navigator = navigator;
    this.dispatcher = dispatcher;
    this.settings = settings;
    this.readOnly = readOnly;
    this.features = features;
    this.emailContext = emailContext;
    this.refreshThrottle = refreshThrottle;
    this.offline = offline;
    this.dialogs = this.registry = this.messages = this.printContext = this.notifier = navigator;
    this.presenters = dispatcher;
    this.prompts = navigator;
    this.classes = dispatcher;
    this.tasks = this.transaction = this.taskRunner = this.taskFactory = this.backgroundTasks = this.executors = this.jobQueue = settings;
    // singleUser takes the readOnly value.
    this.singleUser = readOnly;
    this.eventSource = features;
    this.emailService = emailContext;
    this.endToEndEnabled = offline;
  }

  public DialogContext createScreen(Workspace workspace, Class screenClass) {
    DialogContext screen = factory.createContext(workspace, screenClass);
    screen.business = business;
    // Adds this context's extras entries, as they stand now, to the new screen's map.
    screen.extras.putAll(extras);
    return screen;
  }

  public DialogContext newContext(Workspace workspace, Class screenClass) {
    return createScreen(workspace, screenClass);
  }

  public DialogContext createChild(Workspace workspace, Class screenClass) {
    return createScreen(workspace, screenClass);
  }

  public DialogContext createChildContext(Workspace workspace, Class screenClass) {
    return createScreen(workspace, screenClass);
  }

  public void register(Class ... commands) {
    // navigator is already non-null from the constructor, so the precondition that matters is that
    // business has been assigned.
    Validate.notNull(navigator);
    Validate.notNull(business);
    dispatcher.register(commands);
  }
}
