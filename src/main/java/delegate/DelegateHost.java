/*
 * Lets a screen expose the permission helper it holds to other code.
 */
package delegate;

/**
 * An edit screen or sub-editor that holds an EditorDelegateApi.
 */
public interface DelegateHost {
    EditorDelegateApi getDelegate();
}
