package it.bribelia.util.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Passa i cambi di stato della casella proxyCheck al pannello delle preferenze di rete.
 */
class PreferencesDialog_proxyCheck_itemAdapter
    implements ItemListener
{
  private NetworkPreferencesPanel adaptee;

  PreferencesDialog_proxyCheck_itemAdapter(NetworkPreferencesPanel adaptee)
  {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e)
  {
    adaptee.proxyCheck_itemStateChanged(e);
  }
}
