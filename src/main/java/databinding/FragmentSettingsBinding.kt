package databinding

typealias FragmentSettingsBinding = com.brilelin.ovpn.app.databinding.FragmentSettingsBinding
