// Stand-in for ActiveAndroid's Model, the base class of the app's entities. Only what the app uses:
// the entities extend it; no ORM method is called, so it holds nothing.
package com.activeandroid;

public abstract class Model {
}
