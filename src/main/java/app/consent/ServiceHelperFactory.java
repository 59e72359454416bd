/*
 * Assembles an EmailFeedbackSender from a Context, the AuthSession, a FeatureManager and a
 * LocaleProvider. Each get() pulls one value from every provider and builds a new sender, so any
 * sharing must come from the providers passed in.
 */
package app.consent;

import android.content.Context;

import app.auth.AuthSession;
import app.feature.remote.FeatureManager;

import javax.inject.Provider;

public final class ServiceHelperFactory implements Provider<EmailFeedbackSender> {
  public final Provider<Context> contextProvider;

  public final Provider<AuthSession> coreProvider;

  public final Provider<FeatureManager> resourceProvider;

  /**
   * If this is a ReceiverFactory, each call here gets a newly built LocaleProvider.
   */
  public final Provider<LocaleProvider> receiverProvider;

  public ServiceHelperFactory(Provider<Context> contextProvider,
      Provider<AuthSession> coreProvider, Provider<FeatureManager> resourceProvider,
      Provider<LocaleProvider> receiverProvider) {
    this.contextProvider = contextProvider;
    this.coreProvider = coreProvider;
    this.resourceProvider = resourceProvider;
    this.receiverProvider = receiverProvider;
  }

  @Override
  public EmailFeedbackSender get() {
    return new EmailFeedbackSender(contextProvider.get(), coreProvider.get(), resourceProvider.get(), receiverProvider.get());
  }
}
