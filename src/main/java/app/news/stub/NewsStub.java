/*
 * Empty class with no fields or methods.
 */
package app.news.stub;

public class NewsStub {
}
