/*
 * Tracks one process-wide current state and the state before it. getInstance creates the instance
 * on first use, and it starts at Begin with previous equal to current. Each setter copies current
 * into previous before assigning the new state, so only one step of history is kept.
 */
package unnamed;

public class StateMachine {

    public enum State {
        Begin,
        Stopping,
        None,
        Adapter_Test,
        Adapter_Init,
        Selector_Init,
        ECU_Init,
        ECU_TC_Read,
        ECU_LiveData,
        ECU_Actuator_Commands,
        ECU_Param_Chart,
        Log,
        End,
    }

    public State currentState;
    public State previousState;

    /**
     * Created lazily by getInstance; calling the constructor directly makes a separate machine
     * that getInstance does not return.
     */
    public static StateMachine instance;

    public static StateMachine getInstance() {
        if (instance == null) {
            instance = new StateMachine();
        }
        return instance;
    }

    public StateMachine() {
        currentState = State.Begin;
        previousState = currentState;
    }

    public boolean suspended = false;

    public final boolean isAdapterInit() {

        return (currentState == State.Adapter_Init);
    }

    public final void setNoneState() {
        previousState = currentState;
        currentState = State.None;
    }

    public final void setStoppingState() {
        previousState = currentState;
        currentState = State.Stopping;
    }

    /**
     * Goes back to reading live data, after a failed read.
     */
    public final void resume() {
        previousState = currentState;
        currentState = State.ECU_LiveData;
    }

    public final void setEcuTcReadState() {
        previousState = currentState;
        currentState = State.ECU_TC_Read;
    }
}
