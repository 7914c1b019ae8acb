package app.tasks;

/**
 * The second name under which tasks extend the common base; the same contract as BaseAsyncTask.
 */
public abstract class ProgressTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
}
