package gardarel.stateside.rt;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;

import java.lang.reflect.Method;

/**
 * Binds view events to commands delivered to a scheduler, with results routed back to annotated
 * activity methods.
 */
public class Events {
    
    public enum Type {
        CLICK,
        LONG_CLICK,
        TOUCH,
        KEY
    }
    
    /**
     * Register a listener on the view of the given id for the given event type (click, long click,
     * touch or key event).<br>
     * When receiving the event, the given factory is used to create the command to deliver as result of
     * this event.
     * Specifies the result handler as the method of the same activity that is annotated with @HandleResultFrom
     * and that corresponds to the command (identified by its type) delivered to it.
     * The command is delivered to the scheduler of the activity that registers the listener.
     * @param activity
     * @param viewId
     * @param type
     * @param commandFactory
     */
    public static <T> void register(final Activity activity, int viewId, Type type, final EventToCommand commandFactory) {
        final View view = activity.findViewById(viewId);
        if (view == null)
            throw new IllegalArgumentException("Unknown view ID");
        // A null type matches no branch, so no listener is set and no error is raised.
        if (Type.CLICK.equals(type)) {
            // The command is created once, at registration, and the same instance is delivered on
            // every click.
            final Object command = commandFactory.createCommand(activity, view, type);
            checkCommand(command);
            view.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The result handler is looked up by reflection on each click, so a missing
                    // annotated method only fails when the view is clicked.
                    deliverCommand(command, activity);
                }
            });
        } else if (Type.LONG_CLICK.equals(type)) {
            final Object command = commandFactory.createCommand(activity, view, type);
            checkCommand(command);
            // The handler is looked up once, here, so a missing annotated method throws
            // IllegalArgumentException at registration rather than on the first long click.
            final ResultHandler<T> resultHandler = createGenericResultHandler(activity, command.getClass());
            view.setOnLongClickListener(new OnLongClickListener() {
                
                @Override
                public boolean onLongClick(View v) {
                    deliverCommand(command, activity, resultHandler);
                    // Returning true consumes the long click, so a click is not also fired when
                    // the finger lifts.
                    return true;
                }
            });
        } else if (Type.TOUCH.equals(type)) {
            view.setOnTouchListener(new OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A new command is built for every touch event because it depends on the
                    // MotionEvent.
                    Object command = commandFactory.createCommand(activity, view, event);
                    checkCommand(command);
                    deliverCommand(command, activity);
                    // Returning true keeps the later events of the same gesture (move, up) coming
                    // to this listener.
                    return true;
                }
            });
        } else if (Type.KEY.equals(type)) {
            view.setOnKeyListener(new OnKeyListener() {
                
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Object command = commandFactory.createCommand(activity, view, keyCode, event);
                    checkCommand(command);
                    deliverCommand(command, activity);
                    // Returning true consumes every key event, so the view's own key handling
                    // never runs.
                    return true;
                }
            });
        }
    }
    
    /**
     * Register a listener on the view of the given id for the given event type (click, long click,
     * touch or key event).<br>
     * When receiving the event, the given factory is used to create the command to deliver as result of
     * this event.
     * The command is delivered to the scheduler of the activity that registers the listener.
     * @param activity
     * @param viewId
     * @param type
     * @param commandFactory
     */
    public static <T> void register(final Activity activity, int viewId, Type type, final EventToCommand commandFactory, final ResultHandler<T> resultHandler) {
        final View view = activity.findViewById(viewId);
        if (view == null)
            throw new IllegalArgumentException("Unknown view ID");
        if (Type.CLICK.equals(type)) {
            final Object command = commandFactory.createCommand(activity, view, type);
            checkCommand(command);
            view.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    deliverCommand(command, activity, resultHandler);
                }
            });
        } else if (Type.LONG_CLICK.equals(type)) {
            final Object command = commandFactory.createCommand(activity, view, type);
            checkCommand(command);
            view.setOnLongClickListener(new OnLongClickListener() {
                
                @Override
                public boolean onLongClick(View v) {
                    deliverCommand(command, activity, resultHandler);
                    return true;
                }
            });
        } else if (Type.TOUCH.equals(type)) {
            view.setOnTouchListener(new OnTouchListener() {
                
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // No check here; a null command is still rejected by deliverCommand.
                    Object command = commandFactory.createCommand(activity, view, event);
                    deliverCommand(command, activity, resultHandler);
                    return true;
                }
            });
        } else if (Type.KEY.equals(type)) {
            view.setOnKeyListener(new OnKeyListener() {
                
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Object command = commandFactory.createCommand(activity, view, keyCode, event);
                    deliverCommand(command, activity, resultHandler);
                    return true;
                }
            });
        }
    }
    
    static void checkCommand(Object command) {
        if (command == null)
            throw new NullPointerException("Command is null");
    }
    
    /**
     * Deliver the given command to the scheduler of the given activity.
     * @param command
     * @param activity
     */
    public static <T>  void deliverCommand(Object command, Activity activity) {
        // The result handler is resolved from the activity's class on every call.
        deliverCommand(command, activity, Events.<T>createGenericResultHandler(activity, command.getClass()));
    }
    
    /**
     * Deliver the given command to the root scheduler.
     * @param command
     * @param resultHandler
     */
    public static <T>  void deliverCommand(Object command, ResultHandler<T> resultHandler) {
        checkCommand(command);
        Registry.getRoot().getScheduler().deliverCommand(command, resultHandler);
    }
    
    /**
     * Deliver the given command to the scheduler of the given activity with the given result handler.
     * @param command
     * @param activity
     * @param resultHandler
     */
    public static <T> void deliverCommand(Object command, Activity activity, ResultHandler<T> resultHandler) {
        checkCommand(command);
        Registry.getIn(activity).getScheduler().deliverCommand(command, resultHandler);
    }
    
    public static <T> ResultHandler<T> createGenericResultHandler(Activity activity, Class<?> commandType) {
        return new GenericResultHandler<T>(activity, findResultHandlerMethod(activity.getClass(), commandType));
    }
    
    public static Method findResultHandlerMethod(Class<? extends Activity> activityClass, Class<?> commandType) {
        // Only methods declared on this class are searched; annotated methods inherited from a
        // superclass are not found.
        Method[] methods = activityClass.getDeclaredMethods();
        for (Method m : methods) {
            HandleResultFrom ann = m.getAnnotation(HandleResultFrom.class);
            if (ann != null) {
                // A method annotated with a supertype of the command also matches. Reflection
                // returns methods in no fixed order, so when several match, which one wins is not
                // defined.
                if (ann.value().isAssignableFrom(commandType)) {
                    return m;
                }
            }
        }
        // Thrown when no declared method's annotation covers the command type.
        throw new IllegalArgumentException(String.format("Couldn't find a suitable method to handle result from command type [%s]", commandType));
    }

}
